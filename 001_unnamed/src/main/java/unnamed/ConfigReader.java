package unnamed;

import com.teltenor.pay.NduoPayApp;

/**
 * Looks up the embedded pay client's resources by name, since its code names them as text.
 */
public final class ConfigReader {

    /**
     * The id of the resource of the given type ("id", "layout", "anim", ...), 0 when there is none.
     */
    public static int getResourceId(String name, String type) {
        return NduoPayApp.getContext().getResources().getIdentifier(name, type,
                NduoPayApp.getContext().getPackageName());
    }
}
