/*
 * Click listener for the Bluetooth share fragment. A click from the btn_send view calls
 * sendApkByBluetooth, and clicks with any other view id are ignored.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class SendClickListener implements View.OnClickListener {

    final BluetoothShareFragment fragment;

    SendClickListener(final BluetoothShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                BluetoothShareFragment.sendApkByBluetooth(fragment);
                break;
        }
    }
}
