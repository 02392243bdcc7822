package unnamed;

import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class UpdateManager {
	private static UpdateManager instance;
	public final List listeners = new ArrayList();
	public List updateApps = new ArrayList();

	private UpdateManager() {
	}

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public final void removePackage(String paramString) {
		for (UpdateListener l : (List<UpdateListener>)this.listeners) {
			l.onBeforeChange();
		}
		for (int i = 0; i < this.updateApps.size(); i++) {
			UpdateAppInfo localUpdateAppInfo = (UpdateAppInfo) this.updateApps
					.get(i);
			if (localUpdateAppInfo.packageName.equals(paramString))
				this.updateApps.remove(i);
		}
		for (UpdateListener l : (List<UpdateListener>)this.listeners) {
			l.onCountChanged(this.updateApps.size());
		}
	}

	public final boolean addListener(UpdateListener paramUpdateListener) {
		if (!this.listeners.contains(paramUpdateListener))
			return this.listeners.add(paramUpdateListener);
		return true;
	}

	public final boolean removeListener(UpdateListener paramUpdateListener) {
		if (this.listeners.contains(paramUpdateListener))
			return this.listeners.remove(paramUpdateListener);
		return true;
	}
}
