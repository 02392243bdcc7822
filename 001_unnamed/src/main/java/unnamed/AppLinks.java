package unnamed;

/**
 * Header of the recommend list: the names and pictures of the three home tiles. The field names
 * do not match what they hold; RecommendSoftApi fills them: phone/name are the left tile's name and
 * picture, address/homepage the middle tile's, license/email the right tile's.
 */
public final class AppLinks {
    public String name;
    public String homepage;
    public String email;
    public String phone;
    public String address;
    public String license;
}
