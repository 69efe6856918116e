/*
 * Carries one push payload: ids, display flags, text, image and jump targets, timing and routing
 * values. fromBundle turns a received Bundle into a message through fillFromData, which maps
 * string keys to typed fields with defaults. writeToParcel and the Parcel constructor move every
 * field across a Parcel and must keep the same field order. CREATOR, a MessageCreator, links
 * Parcel reads back to that constructor.
 */
package app.push.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import java.util.HashMap;
import java.util.Map;

public class PushMessage implements Parcelable {

    public static final Parcelable.Creator<PushMessage> CREATOR = new MessageCreator();
    public String resource;
    public boolean clientPadding;
    public boolean extraFlag;
    public String googleMessageId;
    public String pushType;
    public String pushId;
    public String landType;
    /**
     * These are the defaults the no-argument constructor keeps, and they stay when fromBundle
     * returns early: type 1 and both show flags true.
     */
    public int type = 1;
    public boolean isShow = true;
    public boolean frontIsShow = true;
    public int notificationId;
    public String imageUrl;
    public String jumpUrl;
    public String title;
    public String body;
    public boolean sound;
    public String resId;
    public long showTime;

    public String userId;
    public String channelId;
    public String param;
    public String songListType;
    public int contentType;
    public String publishId;
    public int broadcast;
    public boolean vibrate;
    public String tagHash;

    public PushMessage() {
    }

    /** 
     * 从bundle转成PushMessage
     */
    public static PushMessage fromBundle(Bundle data) {
        PushMessage pushMessage = new PushMessage();
        // A null Bundle, or one without a non-empty google.message_id, yields a message holding
        // only the field defaults, and fillFromData is never called.
        if (data == null) {
            return pushMessage;
        }
        String messageId = data.getString("google.message_id");
        if (TextUtils.isEmpty(messageId)) {
            return pushMessage;
        }

        pushMessage.googleMessageId = messageId;

        Map<String, String> map = new HashMap<String, String>();
        // Only String values are copied. Values of other types are dropped, so those fields fall
        // back to the defaults in fillFromData.
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }

        fillFromData(pushMessage, map);
        return pushMessage;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. The Parcel constructor reads the same 27 values in the
        // same order, so a field added or moved here must change there too. Booleans go as one
        // byte, 1 or 0.
        dest.writeString(pushId);
        dest.writeString(googleMessageId);
        dest.writeInt(notificationId);
        dest.writeInt(type);
        dest.writeInt(contentType);
        dest.writeInt(broadcast);
        dest.writeByte(sound ? (byte) 1 : (byte) 0);
        dest.writeByte(vibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(frontIsShow ? (byte) 1 : (byte) 0);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(imageUrl);
        dest.writeString(resId);
        dest.writeString(channelId);
        dest.writeString(jumpUrl);
        dest.writeString(songListType);
        dest.writeString(publishId);
        dest.writeString(userId);
        dest.writeString(pushType);
        dest.writeString(landType);
        dest.writeString(tagHash);
        dest.writeLong(showTime);
        dest.writeString(param);
        dest.writeString(resource);
        dest.writeByte(clientPadding ? (byte) 1 : (byte) 0);
        dest.writeByte(extraFlag ? (byte) 1 : (byte) 0);
    }

    public PushMessage(Parcel in) {
        // Reads in the exact order writeToParcel writes, and any byte other than 0 reads as true.
        pushId = in.readString();
        googleMessageId = in.readString();
        notificationId = in.readInt();
        type = in.readInt();
        contentType = in.readInt();
        broadcast = in.readInt();
        sound = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        isShow = in.readByte() != 0;
        frontIsShow = in.readByte() != 0;
        title = in.readString();
        body = in.readString();
        imageUrl = in.readString();
        resId = in.readString();
        channelId = in.readString();
        jumpUrl = in.readString();
        songListType = in.readString();
        publishId = in.readString();
        userId = in.readString();
        pushType = in.readString();
        landType = in.readString();
        tagHash = in.readString();
        showTime = in.readLong();
        param = in.readString();
        resource = in.readString();
        clientPadding = in.readByte() != 0;
        extraFlag = in.readByte() != 0;
    }
    
    /** 
     * 把data里面的数据填充到message里面去
     */
    public static void fillFromData(PushMessage message, Map<String, String> data) {
        String logMessage = "FcmPushLog RemoteMessage data = " + data.toString();

        // Missing keys become null for strings. Numeric keys parse with Integer.valueOf or
        // Long.parseLong, so a present but non-numeric value throws NumberFormatException out of
        // this method and leaves the message partly filled.
        String notificationId = data.get("notification_id");
        String type = data.get("type");
        String contentType = data.get("content_type");
        String sound = data.get("sound");
        String vibrate = data.get("vibrate");
        String broadcast = data.get("broadcast");
        String isShow = data.get("is_show");
        String frontIsShow = data.get("front_is_show");
        String showTime = data.get("show_time");

        message.pushId = data.get("push_id");
        // googleMessageId becomes push_id when that is non-empty and otherwise the fixed
        // placeholder text, replacing any value fromBundle set.
        message.googleMessageId = !TextUtils.isEmpty(message.pushId) ? message.pushId : "googleMsgId is null";
        // Empty or missing numbers default to 0, except type, which defaults to 1.
        message.notificationId = TextUtils.isEmpty(notificationId) ? 0 : Integer.valueOf(notificationId);
        message.type = TextUtils.isEmpty(type) ? 1 : Integer.valueOf(type);
        message.contentType = TextUtils.isEmpty(contentType) ? 0 : Integer.valueOf(contentType);
        message.broadcast = TextUtils.isEmpty(broadcast) ? 0 : Integer.valueOf(broadcast);
        message.title = data.get("title");
        message.body = data.get("body");
        message.imageUrl = data.get("img_url");
        message.resId = data.get("res_id");
        message.channelId = data.get("channel_id");
        message.jumpUrl = data.get("jump_url");
        message.songListType = data.get("song_list_type");

        // sound and vibrate are true only when the value parses to 1, so a missing value gives
        // false. is_show and front_is_show are true when missing or 1, so 0 or 2 gives false.
        message.sound = !TextUtils.isEmpty(sound) && Integer.valueOf(sound) == 1;
        message.vibrate = !TextUtils.isEmpty(vibrate) && Integer.valueOf(vibrate) == 1;
        message.isShow= TextUtils.isEmpty(isShow) || Integer.valueOf(isShow) == 1;
        message.frontIsShow = TextUtils.isEmpty(frontIsShow) || Integer.valueOf(frontIsShow) == 1;
        message.publishId = data.get("publish_id");
        message.userId = data.get("user_id");
        message.pushType = data.get("push_type");
        message.landType = data.get("land_type");
        message.showTime = TextUtils.isEmpty(showTime) ? 0L : Long.parseLong(showTime);
        message.param = data.get("param");
        message.tagHash = data.get("tag_hash");
        message.resource = data.get("resource");
        // client_padding compares text, so only the exact string 1 gives true, and this line
        // cannot throw.
        message.clientPadding = TextUtils.equals(data.get("client_padding"), "1");
    }

    public String getResource() {
        return resource;
    }

}
