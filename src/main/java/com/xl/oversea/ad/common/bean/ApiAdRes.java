/*
 * Models an ad response: a flag saying whether an ad matched and, when present, the advert with
 * its id, key, type, HTML, two tracker lists and optional video and image parts. Each level
 * implements Parcelable, so the whole tree can be written to a Parcel and rebuilt, each Parcel
 * constructor reading fields in exactly the order writeToParcel wrote them. Nested objects are
 * written with writeParcelable, which records the class name first, and read back with
 * readParcelable using that class's loader; a null child comes back as null.
 */
package com.xl.oversea.ad.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ApiAdRes implements Parcelable {

  /**
   * The flag and advert are independent; nothing here requires advert to be set when the flag is
   * true.
   */
  public boolean match_advert;
  public AdvertBean advert;

  /**
   * Leaves match_advert false and advert null; the fields are filled afterwards through setters or
   * the public fields.
   */
  public ApiAdRes() {
  }

  @Override
  public String toString() {
    return "ApiAdRes{" +
        "match_advert=" + match_advert +
        ", advert=" + advert +
        '}';
  }

  public AdvertBean getAdvert() {
    return advert;
  }

  public boolean isMatch_advert() {
    return match_advert;
  }

  public void setAdvert(AdvertBean advert) {
    this.advert = advert;
  }

  public void setMatch_advert(boolean match_advert) {
    this.match_advert = match_advert;
  }

  /**
   * Any reference field may be null; the parcel code writes null strings, children and lists and
   * reads them back as null.
   */
  public static class AdvertBean implements Parcelable {

    public String id;
    public String ad_key;
    public String type;
    public String html;
    /**
     * Both tracker lists go through writeStringList, so a null list reads back as null while an
     * empty list reads back empty.
     */
    public List<String> imp_trackers;
    public List<String> click_trackers;
    public VideoBean video;
    public ImgBean img;

    public String getAd_key() {
      return ad_key;
    }

    public List<String> getClick_trackers() {
      return click_trackers;
    }

    public String getHtml() {
      return html;
    }

    public String getId() {
      return id;
    }

    public ImgBean getImg() {
      return img;
    }

    public List<String> getImp_trackers() {
      return imp_trackers;
    }

    public String getType() {
      return type;
    }

    public VideoBean getVideo() {

      return video;
    }

    public void setAd_key(String ad_key) {
      this.ad_key = ad_key;
    }

    public void setClick_trackers(List<String> click_trackers) {
      this.click_trackers = click_trackers;
    }

    public void setHtml(String html) {
      this.html = html;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setImg(ImgBean img) {
      this.img = img;
    }

    public void setImp_trackers(List<String> imp_trackers) {
      this.imp_trackers = imp_trackers;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setVideo(VideoBean video) {
      this.video = video;
    }

    @Override
    public String toString() {
      return "AdvertBean{" +
          "id='" + id + '\'' +
          ", ad_key='" + ad_key + '\'' +
          ", type='" + type + '\'' +
          ", html='" + html + '\'' +
          ", video=" + video +
          ", img=" + img +
          ", imp_trackers=" + imp_trackers +
          ", click_trackers=" + click_trackers +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // A Parcel carries no field names, so this sequence of id, ad_key, type, html, video, img
      // and the two lists must match the Parcel constructor exactly; reading one value out of
      // place shifts every later value.
      dest.writeString(this.id);
      dest.writeString(this.ad_key);
      dest.writeString(this.type);
      dest.writeString(this.html);
      // Writes the child's class name and then its fields, or only a null marker when video or img
      // is absent.
      dest.writeParcelable(this.video, flags);
      dest.writeParcelable(this.img, flags);
      dest.writeStringList(this.imp_trackers);
      dest.writeStringList(this.click_trackers);
    }

    public AdvertBean() {
    }

    /**
     * The class loaders of VideoBean and ImgBean let readParcelable resolve the class names that
     * writeParcelable stored for the children.
     */
    public AdvertBean(Parcel in) {
      this.id = in.readString();
      this.ad_key = in.readString();
      this.type = in.readString();
      this.html = in.readString();
      this.video = in.readParcelable(VideoBean.class.getClassLoader());
      this.img = in.readParcelable(ImgBean.class.getClassLoader());
      this.imp_trackers = in.createStringArrayList();
      this.click_trackers = in.createStringArrayList();
    }

    /**
     * The static field the Parcelable mechanism looks up to rebuild an AdvertBean; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<AdvertBean> CREATOR = new Creator<AdvertBean>() {
      @Override
      public AdvertBean createFromParcel(Parcel source) {
        return new AdvertBean(source);
      }

      @Override
      public AdvertBean[] newArray(int size) {
        return new AdvertBean[size];
      }
    };

    /**
     * Int fields are 0 and string fields null until set.
     */
    public static class VideoBean implements Parcelable {

      public int duration;
      public int width;
      public int height;
      public String type;
      public String src;
      public String title;
      public String desc;
      public String click_url;
      public int landing_type;

      public String getClick_url() {
        return click_url;
      }

      public String getDesc() {
        return desc;
      }

      public int getDuration() {
        return duration;
      }

      public int getHeight() {
        return height;
      }

      public int getLanding_type() {
        return landing_type;
      }

      public String getSrc() {
        return src;
      }

      public String getTitle() {
        return title;
      }

      public String getType() {
        return type;
      }

      public int getWidth() {
        return width;
      }

      public void setClick_url(String click_url) {
        this.click_url = click_url;
      }

      public void setDesc(String desc) {
        this.desc = desc;
      }

      public void setDuration(int duration) {
        this.duration = duration;
      }

      public void setHeight(int height) {
        this.height = height;
      }

      public void setLanding_type(int landing_type) {
        this.landing_type = landing_type;
      }

      public void setSrc(String src) {
        this.src = src;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public void setType(String type) {
        this.type = type;
      }

      public void setWidth(int width) {
        this.width = width;
      }

      @Override
      public String toString() {
        return "VideoBean{" +
            "click_url='" + click_url + '\'' +
            ", desc='" + desc + '\'' +
            ", duration=" + duration +
            ", height=" + height +
            ", landing_type=" + landing_type +
            ", src='" + src + '\'' +
            ", title='" + title + '\'' +
            ", type='" + type + '\'' +
            ", width=" + width +
            '}';
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        // Written in alphabetical order, not declaration order: click_url, desc, duration, height,
        // landing_type, src, title, type, width. The Parcel constructor follows the same sequence,
        // so a new field must go at the same position in both.
        dest.writeString(this.click_url);
        dest.writeString(this.desc);
        dest.writeInt(this.duration);
        dest.writeInt(this.height);
        dest.writeInt(this.landing_type);
        dest.writeString(this.src);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeInt(this.width);
      }

      public VideoBean() {
      }

      /**
       * Mirrors writeToParcel step by step; for example, the third read is an int because duration
       * was the third value written.
       */
      public VideoBean(Parcel in) {
        this.click_url = in.readString();
        this.desc = in.readString();
        this.duration = in.readInt();
        this.height = in.readInt();
        this.landing_type = in.readInt();
        this.src = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.width = in.readInt();
      }

      public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
          return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
          return new VideoBean[size];
        }
      };

    }

    /**
     * Unlike VideoBean, parcels its fields in declaration order: icon, src, width, height,
     * click_url, desc, landing_type, title.
     */
    public static class ImgBean implements Parcelable {

      public String icon;
      public String src;
      public int width;
      public int height;
      public String click_url;
      public String desc;
      public int landing_type;
      public String title;

      public String getClick_url() {
        return click_url;
      }

      public String getDesc() {
        return desc;
      }

      public int getHeight() {
        return height;
      }

      public String getIcon() {
        return icon;
      }

      public int getLanding_type() {
        return landing_type;
      }

      public String getSrc() {
        return src;
      }

      public String getTitle() {
        return title;
      }

      public int getWidth() {
        return width;
      }

      public void setClick_url(String click_url) {
        this.click_url = click_url;
      }

      public void setDesc(String desc) {
        this.desc = desc;
      }

      public void setHeight(int height) {
        this.height = height;
      }

      public void setIcon(String icon) {
        this.icon = icon;
      }

      public void setLanding_type(int landing_type) {
        this.landing_type = landing_type;
      }

      public void setSrc(String src) {
        this.src = src;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public void setWidth(int width) {
        this.width = width;
      }

      @Override
      public String toString() {
        return "ImgBean{" +
            "icon='" + icon + '\'' +
            ", src='" + src + '\'' +
            ", width=" + width +
            ", height=" + height +
            ", click_url='" + click_url + '\'' +
            ", desc='" + desc + '\'' +
            ", landing_type=" + landing_type +
            ", title='" + title + '\'' +
            '}';
      }

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.src);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.click_url);
        dest.writeString(this.desc);
        dest.writeInt(this.landing_type);
        dest.writeString(this.title);
      }

      public ImgBean() {
      }

      /**
       * Two strings, two ints, two strings, an int and a string, matching writeToParcel; swapping
       * any pair would give wrong values.
       */
      public ImgBean(Parcel in) {
        this.icon = in.readString();
        this.src = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.click_url = in.readString();
        this.desc = in.readString();
        this.landing_type = in.readInt();
        this.title = in.readString();
      }

      public static final Parcelable.Creator<ImgBean> CREATOR = new Parcelable.Creator<ImgBean>() {
        @Override
        public ImgBean createFromParcel(Parcel source) {
          return new ImgBean(source);
        }

        @Override
        public ImgBean[] newArray(int size) {
          return new ImgBean[size];
        }
      };

    }

  }

  /**
   * Returns 0 because no file descriptors are written anywhere in the tree.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The boolean takes one byte, 1 for true and 0 for false; the constructor treats any non-zero
    // byte as true.
    parcel.writeByte(this.match_advert ? (byte) 1 : (byte) 0);
    parcel.writeParcelable(this.advert, flags);
  }

  public ApiAdRes(Parcel parcel) {
    this.match_advert = parcel.readByte() != 0;
    // AdvertBean's class loader lets readParcelable find the nested class, and a null marker reads
    // back as a null advert.
    this.advert = parcel
        .readParcelable(ApiAdRes.AdvertBean.class.getClassLoader());
  }

  /**
   * Rebuilds an ApiAdRes through the Parcel constructor, which in turn rebuilds the advert and its
   * children.
   */
  public static final Creator<ApiAdRes> CREATOR = new Creator<ApiAdRes>() {
    @Override
    public ApiAdRes createFromParcel(Parcel parcel) {
      return new ApiAdRes(parcel);
    }

    @Override
    public ApiAdRes[] newArray(int size) {
      return new ApiAdRes[size];
    }
  };

}
