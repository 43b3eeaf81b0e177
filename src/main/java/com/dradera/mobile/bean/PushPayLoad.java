/*
 * Parcelable payload of a push message: title, content, three int codes and a nested RealData
 * holding a target url, an optional page number and string parameters. Each class writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in exactly the same order,
 * and its CREATOR calls that constructor. Adding or reordering a field therefore needs the same
 * change on both sides, or later reads pick up the wrong values.
 */
package com.dradera.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PushPayLoad implements Parcelable {

    private String Title;
    private String Content;
    private int Type;
    private int MsgType;
    private int MsgID;
    private RealData Data;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public RealData getData() {
        return Data;
    }

    public void setData(RealData data) {
        Data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        dest.writeInt(this.Type);
        dest.writeInt(this.MsgType);
        dest.writeInt(this.MsgID);
        dest.writeParcelable(this.Data, flags);
    }

    public PushPayLoad() {
    }

    /**
     * Reads in write order: two strings, three ints, then Data using RealData's class loader so
     * readParcelable can find RealData's CREATOR.
     */
    protected PushPayLoad(Parcel in) {
        this.Title = in.readString();
        this.Content = in.readString();
        this.Type = in.readInt();
        this.MsgType = in.readInt();
        this.MsgID = in.readInt();
        this.Data = in.readParcelable(RealData.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<PushPayLoad> CREATOR = new Parcelable.Creator<PushPayLoad>() {
        @Override
        public PushPayLoad createFromParcel(Parcel source) {
            return new PushPayLoad(source);
        }

        @Override
        public PushPayLoad[] newArray(int size) {
            return new PushPayLoad[size];
        }
    };

    public static class RealData implements Parcelable {

        /**
         * Page is boxed so a missing page stays null, which getPage reports as -1.
         */
        private Integer Page;
        private String Url;
        private Map<String, String> Params;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public int getPage() {
            return Page == null ? -1 : Page;
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        public Map<String, String> getParams() {
            return Params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Url);
            dest.writeValue(this.Page);
            dest.writeInt(this.Params == null ? -1 : this.Params.size());
            if (this.Params != null) {
                for (Map.Entry<String, String> entry : this.Params.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
        }

        public RealData() {
        }

        /**
         * Reverses writeToParcel: a negative count restores a null map and the loop does not run,
         * while a count n fills a HashMap sized n with n key and value pairs.
         */
        protected RealData(Parcel in) {
            this.Url = in.readString();
            this.Page = (Integer) in.readValue(Integer.class.getClassLoader());
            int Params = in.readInt();
            this.Params = Params < 0 ? null : new HashMap<String, String>(Params);
            for (int i = 0; i < Params; i++) {
                this.Params.put(in.readString(), in.readString());
            }
        }

        public static final Parcelable.Creator<RealData> CREATOR = new Parcelable.Creator<RealData>() {
            @Override
            public RealData createFromParcel(Parcel source) {
                return new RealData(source);
            }

            @Override
            public RealData[] newArray(int size) {
                return new RealData[size];
            }
        };
    }
}
