package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShareParamBuilder
{
  /**
   * Unknown masks map to an empty string.
   */
  public static String platformNameOf(int platformMask)
  {
    switch (platformMask)
    {
    case 3: 
      return "weixin";
    case 4: 
      return "pengyou";
    case 11: 
      return "dingding";
    }
    return "";
  }
  
  public static ShareParams.SimpleContent buildSimpleParams(ShareInfo info)
  {
    if (info == null) {
      return null;
    }
    ShareParams.SimpleContent params = new ShareParams.SimpleContent();
    params.title = info.title;
    params.content = info.content;
    params.image = info.image;
    params.imageUrl = info.imageUrl;
    params.url = info.url;
    params.summary = info.summary;
    return params;
  }
  
  /**
   * Handles share types "0" (contentType 0), "1" (4) and "2" (1). Any other type returns null.
   * shareType must not be null.
   */
  public static ShareParams.Content buildBasicParams(ShareInfo info, Bitmap preGrabBitmap)
  {
    if (info == null) {
      return null;
    }
    ShareParams.Content params = new ShareParams.Content(1);
    params.channel = info.channel;
    if (info.shareType.contentEquals("0"))
    {
      params.title = info.title;
      params.content = info.content;
      // When imageUrl is set, the caller's preGrabBitmap replaces info.image.
      if (!TextUtils.isEmpty(info.imageUrl)) {
        params.image = preGrabBitmap;
      } else {
        params.image = info.image;
      }
      params.url = info.url;
      params.summary = info.summary;
      
      params.contentType = 0;
    }
    else if (info.shareType.contentEquals("1"))
    {
      // With an empty imageUrl, an image-only share carries no image.
      if (!TextUtils.isEmpty(info.imageUrl)) {
        params.image = preGrabBitmap;
      }
      params.contentType = 4;
    }
    else
    {
      if (!info.shareType.contentEquals("2")) {
        return null;
      }
      params.content = info.content;
      params.contentType = 1;
    }
    return params;
  }
  
  /**
   * Same as buildBasicParams, plus type "3" (contentType 5), which also carries appId, appPath and
   * appType.
   */
  public static ShareParams.Content buildExtendedParams(ShareInfo info, Bitmap preGrabBitmap)
  {
    if (info == null) {
      return null;
    }
    ShareParams.Content params = new ShareParams.Content(0);
    params.channel = info.channel;
    if (info.shareType.contentEquals("0"))
    {
      params.title = info.title;
      params.content = info.content;
      if (!TextUtils.isEmpty(info.imageUrl)) {
        params.image = preGrabBitmap;
      } else {
        params.image = info.image;
      }
      params.url = info.url;
      params.summary = info.summary;
      
      params.contentType = 0;
    }
    else if (info.shareType.contentEquals("1"))
    {
      if (!TextUtils.isEmpty(info.imageUrl)) {
        params.image = preGrabBitmap;
      }
      params.contentType = 4;
    }
    else if (info.shareType.contentEquals("2"))
    {
      params.content = info.content;
      params.contentType = 1;
    }
    else
    {
      if (!info.shareType.contentEquals("3")) {
        return null;
      }
      params.title = info.title;
      params.content = info.content;
      if (!TextUtils.isEmpty(info.imageUrl)) {
        params.image = preGrabBitmap;
      } else {
        params.image = info.image;
      }
      params.url = info.url;
      params.summary = info.summary;
      params.appId = info.appId;
      params.appPath = info.appPath;
      params.appType = info.appType;
      params.contentType = 5;
    }
    return params;
  }
}
