package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.entity.MyGuy;

import java.util.ArrayList;

/**
 * Reads a ConversationInfo back in the order ConversationInfo.writeToParcel writes it.
 */
public final class ConversationInfoCreator implements Parcelable.Creator {

    public final ConversationInfo createFromParcel(Parcel source) {
        ConversationInfo info = new ConversationInfo();
        info.threadId = source.readInt();
        info.type = source.readInt();
        info.unreadCount = source.readInt();
        info.msgCount = source.readInt();
        info.date = source.readLong();
        info.recipientIds = source.readString();
        info.body = source.readString();
        info.guys = new ArrayList();
        source.readList(info.guys, MyGuy.class.getClassLoader());
        info.subject = source.readString();
        info.fallbackName = source.readString();
        info.contentType = source.readInt();
        return info;
    }

    public final ConversationInfo[] newArray(int size) {
        return new ConversationInfo[size];
    }
}
