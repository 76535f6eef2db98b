/*
 * A Parcelable record of one status change, so that it can travel between Android components
 * inside an Intent or Bundle.
 */
package tech.mango.mvp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** One status change of a loan application: the status and when it was set (epoch ms). */
public class StatusLogBean implements Parcelable {

    private String status;
    private long createTime;

    public StatusLogBean(String status, long createTime) {
        this.status = status;
        this.createTime = createTime;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, status then time; changing one
     * order without the other mixes up the values.
     */
    protected StatusLogBean(Parcel in) {
        status = in.readString();
        createTime = in.readLong();
    }

    /**
     * The platform rebuilds instances from a Parcel through this factory, which a Parcelable type
     * must expose as a public static field named CREATOR.
     */
    public static final Creator<StatusLogBean> CREATOR = new Creator<StatusLogBean>() {
        @Override
        public StatusLogBean createFromParcel(Parcel in) {
            return new StatusLogBean(in);
        }

        @Override
        public StatusLogBean[] newArray(int size) {
            return new StatusLogBean[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeLong(createTime);
    }
}
