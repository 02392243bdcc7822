/*
 * Screen that lists message threads. loadData fetches the guy list and new messages in one
 * combined request; it keeps the guys in conversations and inserts the messages through
 * MessageFetchService. onLoaded then starts an asynchronous thread query whose rows
 * ConversationAdapter binds, reading conversations and the avatar settings made in onCreate. The
 * fragment registers as a MyGuyListener so alias changes redraw the list, runs the message fetch
 * loop between onStart and onStop, and opens the invite screen from its button.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketSubActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.entity.MyGuy;
import com.elraria.nmarket.service.MessageFetchService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PocketConversationFragment extends BaseFragment implements
		MyGuyListener, View.OnClickListener {
	private AsyncQueryHandler queryHandler;
	ConversationAdapter adapter;
	int avatarWidth, avatarHeight;
	ArrayList conversations;
	Bitmap defaultFace;
	private Context context;

	ListView listView;
	private View rootView;
	private Button inviteButton;
	View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept when the view is recreated; on reuse it is first detached from its
		// old parent, since a view can have only one parent.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.pocket_conversation, null);
			this.listView = (ListView) this.rootView
					.findViewById(R.id.my_guy_list_view);
			this.inviteButton = (Button) this.rootView
					.findViewById(R.id.invite_guy_btn);
			this.emptyView = this.rootView.findViewById(R.id.empty_view);
			this.inviteButton.setOnClickListener(this);
			// Relies on context being set in onCreate, which runs before onCreateView.
			this.adapter = new ConversationAdapter(this, this.context);

			listView.setAdapter(adapter);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return this.rootView;
	}

	@Override
	protected Object loadData() {
		SlaverListApi slverList = new SlaverListApi();
		BaoMessageListRequest messageList = new BaoMessageListRequest();

		MutablePair mmDataSet = slverList.send(slverList.withParams(1),
				messageList.withParams(null));
		// Proceeds only on status 200 with exactly two result pairs: the first carries the guy
		// list, the second the messages.
		if (mmDataSet != null && ((Integer) mmDataSet.first).intValue() == 200 && ((List) mmDataSet.second).size() == 2) {
			loaded = true;

			MutablePair sPair = ((MutablePair) ((List) mmDataSet.second).get(0));
			conversations = (ArrayList<MyGuy>) sPair.second;

			sPair = ((MutablePair) ((List) mmDataSet.second).get(1));
			List messages = (List) sPair.second;
			if (messages != null && !messages.isEmpty()) {
				MessageFetchService.insertNewConversations(context, messages);
			}

		}
		// The base result is returned whatever the request outcome.
		return super.loadData();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.context = getActivity();
		this.queryHandler = new ConversationListQueryHandler(this,
				context.getContentResolver());

		avatarWidth = DensityUtil.dpToPx(56);
		avatarHeight = DensityUtil.dpToPx(56);
		defaultFace = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.face);

		EventDispatcher eventDispatcher = ElrariaMarketApp.getInstance()
				.getTaskManager();
		// The contains check keeps the listener from being added twice if onCreate runs again.
		if (!eventDispatcher.myGuyListeners.contains(this)) {
			eventDispatcher.myGuyListeners.add(this);
		}
	}

	final void reloadConversations() {
		// Cancelling token 1 first drops any pending thread query, so only the newest result
		// arrives; rows are sorted newest first by date.
		this.queryHandler.cancelOperation(1);
		this.queryHandler.startQuery(1, "query threads",
				ConversationUris.THREADS_URI, ConversationInfo.PROJECTION,
				null, null, "date DESC");
	}

	@Override
	public void onMyGuy(MyGuy myGuy) {
		if (conversations != null && conversations.size() > 0) {
			Iterator iterator = conversations.iterator();
			while (iterator.hasNext()) {
				MyGuy guy = (MyGuy) iterator.next();
				// Only the first guy with a matching id gets the new alias, and the list is then
				// redrawn once.
				if (myGuy.guyId == guy.guyId) {
					guy.alias = myGuy.alias;
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	protected void onLoaded(Object obj) {
		super.onLoaded(obj);
		reloadConversations();
	}

	@Override
	public void onStart() {
		super.onStart();
		MessageFetchService.startListLoop(context);
	}

	@Override
	public void onStop() {
		super.onStop();
		MessageFetchService.stopUserMessageFetch(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (defaultFace != null) {
			// A recycled bitmap can no longer be drawn, so no row binding should use defaultFace
			// after this point.
			defaultFace.recycle();
		}
		SmileStore.recycleSmileBitmaps(ElrariaMarketApp.getInstance());

		EventDispatcher eventDispatcher = ElrariaMarketApp.getInstance()
				.getTaskManager();
		if (eventDispatcher.myGuyListeners.contains(this)) {
			eventDispatcher.myGuyListeners.remove(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The invite button opens PocketSubActivity with the argument 2.
		PocketSubActivity.start(context, 2);
	}
}
