package unnamed;

/**
 * One entry of the excellent-games lists: detail is the name, name the picture url, code the app
 * id and level the category id.
 */
public final class ResponseCode {
    public String detail;
    public String name;
    public int code;
    public int level;
}
