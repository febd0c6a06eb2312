/*
 * Builds a share card from share-platform data and the locally stored profile. The card shows a
 * remote photo, profile name, level and id text, a QR code, and tip texts. bindShareInfo fills the
 * text and QR views right away, but it loads the photo asynchronously through Glide. The photo
 * lands in showShareImage, and OnLoadCompleteCallback reports when the load has ended.
 * findCachedView memoizes view lookups by id and is shared by every binding step. Callers that
 * need the finished card should wait for the callback rather than for bindShareInfo to return.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo;
import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo;
import com.cyvaza.aichat.data.bo.share.ShareInfoBo;
import com.cyvaza.aichat.data.bo.share.ShareInfoDataBo;
import com.cyvaza.aichat.data.bo.share.SharePlatformBo;
import com.cyvaza.aichat.data.sp.MarsInfoSp;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.ViewBitmapUtils;
import unnamed.CommonExtensions;
import unnamed.QrCodeUtils;
import unnamed.ScreenUtils;
import unnamed.ViewExtensions;
import unnamed.ViewIds;

public final class MarsShareCardLayout extends FrameLayout {

  /**
   * Widest the photo may be, in pixels; for example, a 1080px screen at density 3 gives 1080 - 144
   * = 936.
   */
  public int maxWidth;
  /**
   * Listener told when the photo load has ended, whether it succeeded, failed or was cleared; it
   * may be null.
   */
  public OnLoadCompleteCallback onLoadCompleteCallback;

  /**
   * Map from view id to view, created lazily by findCachedView.
   */
  public HashMap viewCache;

  public MarsShareCardLayout(final Context context) {
    this(context, null);
  }

  public MarsShareCardLayout(final Context context, final AttributeSet set) {
    this(context, set, 0);
  }

  public MarsShareCardLayout(final Context context, final AttributeSet set, final int n) {
    super(context, set, n);
    this.maxWidth = ScreenUtils.getScreenWidth() - CommonExtensions.dp(48);
    LayoutInflater.from(context).inflate(R.layout.view_share_mars_to_friend_content_layout, this);
  }

  public static void bindShareInfo(final MarsShareCardLayout layout, final SharePlatformBo sharePlatformBo, final Bitmap bitmap, final int mask, final Object marker) {
    // When bit value 2 of mask is set, the bitmap is dropped, so bindShareInfo generates a QR code
    // from the share URL instead.
    layout.bindShareInfo(sharePlatformBo, (mask & 2) != 0 ? null : bitmap);
  }

  /**
   * A photo wider than maxWidth is scaled down to that width; for example, 1500px becomes 936px on
   * the screen above. A narrower photo or a null is shown as is, and the callback fires in every
   * case.
   */
  public final void showShareImage(Bitmap bitmap) {
    if (bitmap != null) {
      try {
        final int width = bitmap.getWidth();
        // A maxWidth of zero or less turns scaling off.
        if (this.maxWidth > 0 && width > this.maxWidth) {
          bitmap = ViewBitmapUtils.zoomBitmapByNewWidth(bitmap, this.maxWidth);
        }
      }
      catch (Exception ex) {
        // scaling failed: the original bitmap is shown
      }
    }
    ((ImageView)this.findCachedView(R.id.shareMarsPhotoIv)).setImageBitmap(bitmap);
    final OnLoadCompleteCallback onLoadCompleteCallback = this.onLoadCompleteCallback;
    if (onLoadCompleteCallback != null) {
      onLoadCompleteCallback.onComplete();
    }
  }

  /**
   * Looks a view up once and then serves it from viewCache; a null result is also stored, but
   * because get returns null it is looked up again on the next call.
   */
  public View findCachedView(final int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    final HashMap viewCache = this.viewCache;
    final Integer value = i;
    View view;
    if ((view = (View)viewCache.get((Object)value)) == null) {
      view = this.findViewById(i);
      viewCache.put((Object)value, (Object)view);
    }
    return view;
  }

  public final void bindShareInfo(final SharePlatformBo sharePlatformBo, final Bitmap bitmap) {
    String descText = null;
    ShareInfoBo more;
    ShareInfoDataBo data;
    MarsInfoLevelBo level;
    Integer expNum;
    // Walks more, then data, then level, and stops at the first null; a missing link leaves expNum
    // null.
    if (sharePlatformBo != null && (more = sharePlatformBo.getMore()) != null && (data = more.getData()) != null
        && (level = data.getLevel()) != null) {
      expNum = level.getExpNum();
    }
    else {
      expNum = null;
    }
    // The tips view is shown only from expNum 5 up; for example, 4 or null makes it INVISIBLE,
    // which keeps its space in the layout.
    if (expNum != null && expNum >= 5) {
      TextView textView = (TextView)this.findCachedView(R.id.shareMarsWordTipsTv);
      ViewExtensions.visible(textView);
    }
    else {
      TextView textView2 = (TextView)this.findCachedView(R.id.shareMarsWordTipsTv);
      ViewExtensions.invisible(textView2);
    }
    TextView textView3 = (TextView)this.findCachedView(R.id.shareMarsWordTipsTv);
    String shareContentTipsText;
    if (sharePlatformBo != null) {
      shareContentTipsText = sharePlatformBo.getShareContentTipsText();
    }
    else {
      shareContentTipsText = null;
    }
    textView3.setText((CharSequence)shareContentTipsText);
    TextView textView4 = (TextView)this.findCachedView(R.id.shareMarsNameTv);
    // Name, level text and id are read from the locally stored profile, not from sharePlatformBo;
    // each field is empty when nothing is stored.
    final MarsInfoBo marsInfo = MarsInfoSp.INSTANCE.getMarsInfo();
    String nickName;
    if (marsInfo != null) {
      nickName = marsInfo.getNickName();
    }
    else {
      nickName = null;
    }
    textView4.setText((CharSequence)nickName);
    TextView textView5 = (TextView)this.findCachedView(R.id.shareMarsAILevelTv);
    final MarsInfoBo levelMarsInfo = MarsInfoSp.INSTANCE.getMarsInfo();
    String levelNameText;
    if (levelMarsInfo != null) {
      levelNameText = levelMarsInfo.getLevelNameText();
    }
    else {
      levelNameText = null;
    }
    textView5.setText((CharSequence)levelNameText);
    TextView textView6 = (TextView)this.findCachedView(R.id.shareMarsUIdTv);
    final MarsInfoBo idMarsInfo = MarsInfoSp.INSTANCE.getMarsInfo();
    String mruIdLongText;
    if (idMarsInfo != null) {
      mruIdLongText = idMarsInfo.getMruIdLongText();
    }
    else {
      mruIdLongText = null;
    }
    textView6.setText((CharSequence)mruIdLongText);
    final RequestBuilder<Bitmap> builder = Glide.with(this.getContext()).asBitmap();
    ShareInfoBo imageMore;
    String image;
    if (sharePlatformBo != null && (imageMore = sharePlatformBo.getMore()) != null) {
      image = imageMore.getImage();
    }
    else {
      image = null;
    }
    // String.valueOf turns a missing image into the literal text "null", which Glide is then asked
    // to load.
    final RequestBuilder<Bitmap> load = builder.load(String.valueOf(image));
    final CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
      @Override
      public void onLoadCleared(final Drawable drawable) {
        // Completion is also reported when the request is cleared, so a listener may be called
        // more than once for one bind.
        final OnLoadCompleteCallback callback = MarsShareCardLayout.this.getOnLoadCompleteCallback();
        if (callback != null) {
          callback.onComplete();
        }
      }

      @Override
      public void onLoadFailed(final Drawable errorDrawable) {
        final OnLoadCompleteCallback callback = MarsShareCardLayout.this.getOnLoadCompleteCallback();
        if (callback != null) {
          callback.onComplete();
        }
      }

      @Override
      public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        // A successful load goes through showShareImage, which scales the photo, shows it and then
        // fires the callback.
        showShareImage(bitmap);
      }
    };
    load.into(customTarget);
    Bitmap qrCodeBitmap;
    // A bitmap supplied by the caller is used as the QR image as is, and no code is generated.
    if (bitmap != null) {
      qrCodeBitmap = bitmap;
    }
    else {
      ShareInfoBo urlMore;
      String url;
      if (sharePlatformBo != null && (urlMore = sharePlatformBo.getMore()) != null) {
        url = urlMore.getUrl();
      }
      else {
        url = null;
      }
      String qrContent;
      // An empty or missing URL is replaced by a fixed placeholder text, so a QR code is still
      // drawn.
      if (TextUtils.isEmpty((CharSequence)url)) {
        qrContent = "\u4e8c\u7ef4\u7801\u6587\u672c\u4e3a\u7a7a";
      }
      else if (sharePlatformBo != null) {
        final ShareInfoBo contentMore = sharePlatformBo.getMore();
        if (contentMore != null) {
          qrContent = contentMore.getUrl();
        }
        else {
          qrContent = null;
        }
      }
      else {
        qrContent = null;
      }
      // The QR code is generated at 100 by 100.
      qrCodeBitmap = QrCodeUtils.createQrCode(String.valueOf(qrContent), 100, 100, true);
    }
    ((ImageView)this.findCachedView(ViewIds.shareQrCodeIv)).setImageBitmap(qrCodeBitmap);
    TextView textView7 = (TextView)this.findCachedView(R.id.shareQrCodeTipsTv);
    if (sharePlatformBo != null) {
      final ShareInfoBo descMore = sharePlatformBo.getMore();
      if (descMore != null) {
        final ShareInfoDataBo descData = descMore.getData();
        if (descData != null) {
          descText = descData.getDescText();
        }
      }
    }
    // The description text comes from more.data, and it stays null when any link in that chain is
    // missing.
    textView7.setText((CharSequence)descText);
  }

  public final OnLoadCompleteCallback getOnLoadCompleteCallback() {
    return this.onLoadCompleteCallback;
  }

  public final void setOnLoadCompleteCallback(final OnLoadCompleteCallback onLoadCompleteCallback) {
    this.onLoadCompleteCallback = onLoadCompleteCallback;
  }

  public interface OnLoadCompleteCallback
  {
    void onComplete();
  }
}
