/*
 * Describes one message conversation and the MyGuy contacts in it. fromGuys builds an instance by
 * joining the contacts' ids and looking up the thread id through ConversationUris. fromCursor
 * builds one by reading a row laid out by PROJECTION and keeping only the known contacts it names.
 * The display methods treat more than one contact as a group and prefer a contact's alias over its
 * name.
 */
package com.elraria.nmarket.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ConversationInfoCreator;
import unnamed.ConversationUris;

public class ConversationInfo implements Parcelable {
    /**
     * fromCursor reads columns by index, so this order is binding: 0 thread id, 1 type, 2 message
     * count, 3 recipient ids, 4 body, 5 unread count, 6 date, 7 content type.
     */
    public static final String[] PROJECTION = {
        "_id",
        "type",
        "msg_count",
        "recipient_ids",
        "body",
        "unread_count",
        "date",
        "ct_type"
    };

    public static final Parcelable.Creator CREATOR = new ConversationInfoCreator();

    public int contentType;
    public List guys;
    public String fallbackName;
    public int threadId;
    public int type;
    public String subject;
    public String body;
    public int msgCount;
    public int unreadCount;
    public long date;
    public String recipientIds;
    
    public static ConversationInfo fromGuy(Context mContext, MyGuy item){
        List<MyGuy> guys = new ArrayList<MyGuy>();
        guys.add(item);
        return fromGuys(mContext, guys);
    }
    
    public static ConversationInfo fromGuys(Context mContext, List guys) {
        List<Integer> recipientIds = new ArrayList<Integer>();
        MyGuy recipient;
        // The loop's update part adds each guyId after the body has fetched that contact, so the
        // ids follow list order; the given list itself is stored in the result, not copied.
        for(Iterator iterator = guys.iterator(); iterator.hasNext(); recipientIds.add(Integer.valueOf(recipient.guyId)))
            recipient = (MyGuy)iterator.next();

        String recipient_ids = ConversationUris.joinRecipientIds(recipientIds);
        int threadId = ConversationUris.getThreadId(mContext, recipient_ids);
        ConversationInfo info = new ConversationInfo();
        info.threadId = threadId;
        info.guys = guys;
        info.recipientIds = recipient_ids;
        return info;
    }

    public static ConversationInfo fromCursor(Cursor cursor, List guys) {
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.recipientIds = cursor.getString(3);
        // Keeps the cursor's recipient order and skips any id with no known contact; a contact is
        // added once for every id it matches.
        List<Integer> recipientIds = ConversationUris.splitRecipientIds(conversationInfo.recipientIds);
        List<MyGuy> guysList = new ArrayList<MyGuy>();
        for(Iterator<Integer> iterator = recipientIds.iterator(); iterator.hasNext();) {
            int id = iterator.next().intValue();
            for(Iterator<MyGuy> guyIt = guys.iterator(); guyIt.hasNext();) {
                MyGuy guy = guyIt.next();
                if(id == guy.guyId) {
                    guysList.add(guy);
                }
            }
        }
        conversationInfo.guys = guysList;
        // Returns null when no id matches, so callers must handle a null result; the cursor must
        // already be positioned on a row.
        if(conversationInfo.guys == null || conversationInfo.guys.isEmpty()) {
            return null;
        }
        conversationInfo.threadId = cursor.getInt(0);
        conversationInfo.type = cursor.getInt(1);
        conversationInfo.body = cursor.getString(4);
        conversationInfo.msgCount = cursor.getInt(2);
        conversationInfo.unreadCount = cursor.getInt(5);
        conversationInfo.date = cursor.getLong(6);
        conversationInfo.contentType = cursor.getInt(7);
        return conversationInfo;
    }

    public final String getRecipientNames() {
        StringBuilder stringbuilder = new StringBuilder();
        boolean isFirst = true;
        MyGuy recipient;
        // The separator, an ideographic comma, goes before every name but the first. For example,
        // alias Al plus name-only Bob gives Al、Bob(2), while a single contact gets no count.
        for(Iterator<MyGuy> iterator = guys.iterator(); iterator.hasNext(); stringbuilder.append(TextUtils.isEmpty(recipient.alias) ? recipient.name : recipient.alias)) {
            if(isFirst)
                isFirst = false;
            else
                stringbuilder.append('\u3001');
            recipient = iterator.next();
        }

        if(guys !=null && guys.size() > 1)
            stringbuilder.append('(').append(guys.size()).append(')');
        return stringbuilder.toString();
    }

    public final String getDisplayName(Context context) {
        // A group uses a formatted string resource with the contact count; one contact yields its
        // alias or name; with no contacts, subject is returned.
        if(isGroup())
            return context.getString(R.string.pocket_message_compose_tab, Integer.valueOf(guys.size()));
        if(guys != null && !guys.isEmpty()) {
            MyGuy firstGuy = (MyGuy)guys.get(0);
            return TextUtils.isEmpty(firstGuy.alias) ? firstGuy.name : firstGuy.alias;
        } else {
            return subject;
        }
    }

    public final boolean isGroup() {
        return guys != null && guys.size() > 1;
    }

    public final String getAddress() {
        // No contacts gives fallbackName, one contact gives that contact's address, and a group
        // gives null.
        return guys == null || guys.isEmpty() ? fallbackName : !isGroup() ? ((MyGuy)guys.get(0)).address : null;
    }

    public final String getDisplayTitle(Context mContext){
        String title = body;
        // Type 1 wraps a string resource and the body as [resource-body]. Type 2 keeps the text
        // after the first underscore minus its last two characters, so a_Notes12 gives [Notes],
        // and no underscore gives null. Other types return the body unchanged.
        switch(contentType) {
            case 1:
            title = (new StringBuilder("[")).append(mContext.getString(R.string.message_select_app)).append('-').append(title).append(']').toString();
            break;
            case 2: {
                int pos = title.indexOf('_');
                if(pos >= 0) {
                    int len = title.length();
                    StringBuilder sb = new StringBuilder("[");
                    title = sb.append(title.substring(pos + 1, len - 2)).append(']').toString();
                } else {
                    title = null;
                }
                break;
            }
            default:
                break;
        }
        return title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The reader must follow this order, which differs from the field declarations: ids and
        // counts, date, recipient ids, body, contacts, subject, fallbackName, contentType.
        dest.writeInt(threadId);
        dest.writeInt(type);
        dest.writeInt(unreadCount);
        dest.writeInt(msgCount);
        dest.writeLong(date);
        dest.writeString(recipientIds);
        dest.writeString(body);
        dest.writeList(guys);
        dest.writeString(subject);
        dest.writeString(fallbackName);
        dest.writeInt(contentType);
    }
}
