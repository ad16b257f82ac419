package com.blm.videorecorder.common.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stand-in for the video recorder library's picked media item: a MIME type and its URIs, kept in
 * a Parcel as given. Items are equal when their URIs are.
 */
public class MultiMedia implements Parcelable {

    private final String mimeType;
    private final Uri uri;
    private final Uri mediaUri;

    public MultiMedia(String mimeType, Uri uri, Uri mediaUri) {
        this.mimeType = mimeType;
        this.uri = uri;
        this.mediaUri = mediaUri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MultiMedia)) {
            return false;
        }
        MultiMedia other = (MultiMedia) o;
        return Objects.equals(uri, other.uri) && Objects.equals(mediaUri, other.mediaUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, mediaUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(mediaUri, flags);
    }

    public static final Creator<MultiMedia> CREATOR = new Creator<MultiMedia>() {
        @Override
        public MultiMedia createFromParcel(Parcel in) {
            return new MultiMedia(in.readString(), in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public MultiMedia[] newArray(int size) {
            return new MultiMedia[size];
        }
    };
}
