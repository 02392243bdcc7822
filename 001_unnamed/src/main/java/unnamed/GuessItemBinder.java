/*
 * Supplies rows for DetailGuessFragment's PagingAdapter. Each row is filled by the fragment's
 * imageLoader with the host activity, the item index and a tag suffix. loadItems returns an empty
 * list, so the adapter never receives more items than onLoaded gave it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Collections;
import java.util.List;

final class GuessItemBinder implements ItemProvider {
    final DetailGuessFragment fragment;

    private GuessItemBinder(DetailGuessFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    GuessItemBinder(DetailGuessFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final View bindView(int index, View view, ViewGroup container, Object item) {
        AppBaseInfo info = (AppBaseInfo) item;
        this.fragment.imageLoader.bindAppItem(this.fragment.hostActivity, view, info, index, "_DetailGuessFragment");
        return view;
    }

    @Override
    public final List loadItems(int i, int i2) {
        return Collections.EMPTY_LIST;
    }
}
