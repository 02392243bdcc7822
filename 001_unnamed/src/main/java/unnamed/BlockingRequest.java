package unnamed;

public interface BlockingRequest {
    MutablePair execute();
}
