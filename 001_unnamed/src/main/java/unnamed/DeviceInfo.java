package unnamed;

/**
 * Screen size and install permission, noted by ElrariaMarketActivity when it starts.
 */
public final class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean canInstallPackages;
}
