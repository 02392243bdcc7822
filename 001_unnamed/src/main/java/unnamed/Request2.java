package unnamed;

public interface Request2 {
    Pair2 execute();
}
