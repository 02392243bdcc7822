/*
 * Single-method callback that is handed a MyGuy object.
 */
package unnamed;

import com.elraria.nmarket.entity.MyGuy;

public abstract interface MyGuyListener {

	public abstract void onMyGuy(MyGuy myGuy);
}
