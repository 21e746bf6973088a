/*
 * Builds chat list rows from ChatEvent objects and keeps each built view in viewCache by position,
 * so a row is inflated once and reused on later calls. Events of type above 1 become a one-line
 * notice in a NewTextView and are never rebuilt. Other events become a message bubble bound
 * through ItemViewHolder, whose time and images are refreshed on reuse. Icons come from Wradio's
 * drawable tables; animated icons are appended later by ImageLoadTask or AvatarLoader threads, and
 * avatars and photos go through one BitmapLoader that preloadImages drives on scroll.
 */
package com.elritia.live.radio.listitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elritia.live.radio.cache.BitmapLoader;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.UserInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.LevelInfo;
import com.elritia.live.radio.util.ResourceUtils;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.live.radio.util.SkinResources;
import com.elritia.live.radio.util.TimeFormat;
import com.elritia.live.radio.views.NewTextView;
import com.elritia.live.radio.views.UserNameSpan;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;
import com.elritia.radio.profile.RadioFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageAdapter extends BaseItemFactory {
  /**
   * Replaced with a new ItemViewHolder on every chat-row call, so it only describes the latest
   * row.
   */
  private ItemViewHolder holder;
  /**
   * Avatar and photo view ids, passed with defaultPhotos to onScrollIdle. Index 0 and 1 match the
   * value and flag slots 0 (avatar) and 1 (photo) used with loadIntoView.
   */
  public static int[] itemIds = { R.id.viewitem_userphoto, 
    R.id.viewitem_photo };

  /**
   * Static and decoded only by the first adapter built, then shared by every instance: slot 0 is
   * the message avatar placeholder, slots 1 and 2 the channel item image.
   */
  public static Bitmap[] defaultPhotos = null;

  /**
   * Text view of the notice row most recently inflated; the icon and gift appends of the notice
   * branches write into it.
   */
  NewTextView contentView = null;

  /**
   * View for the current position, either taken from viewCache or freshly inflated, and the value
   * createItemView returns.
   */
  private View cachedView = null;

  /**
   * Keyed by position and never cleared here. A position keeps its first built view even if the
   * event list changes under it.
   */
  public Map viewCache = new HashMap();
  RadioFragment fragment = null;
  BitmapLoader imageLoader = null;

  /**
   * Set at the start of each createItemView from the sender's mobile level and read by appendIcon
   * to pick flower rather than wealth icons.
   */
  boolean isHost = false;
  /**
   * Shared scratch buffer: the notice branches either clear it or replace it before composing
   * text.
   */
  StringBuilder textBuilder;

  public MessageAdapter(RadioFragment fragment)
  {
    this.fragment = fragment;
    this.imageLoader = new BitmapLoader();
    // Only the first construction decodes the placeholders, since the array is static.
    if (defaultPhotos == null) {
      defaultPhotos = new Bitmap[3];
      defaultPhotos[0] = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_message_item_photo);
      defaultPhotos[1] = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.channel_list_item_image);
      defaultPhotos[2] = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.channel_list_item_image);
    }

    this.textBuilder = new StringBuilder();
  }

  /**
   * Inserts the arguments as they are, without escaping. For example, type "4", text "t" and id
   * "7" yield <wradio><blag><text>t</text><type>4</type><parms><id>7</id></parms></blag></wradio>,
   * and a missing id becomes the word null through string concatenation.
   */
  private static String buildMessageXml(String type, String text, String id) {
    return "<wradio><blag><text>" + text + "</text><type>" + type + "</type>" + "<parms><id>" + id + "</id></parms></blag></wradio>";
  }

  /**
   * Rebuilds the whole current text as a SpannableString, which keeps existing spans such as
   * icons. It then makes the first occurrence of name clickable and enables link handling so the
   * span receives taps.
   */
  private void linkSpan(TextView textView, ChatEvent chatEvent, String name) {
    SpannableString msp = new SpannableString(textView.getText());
    int start;
    if (name != null) {
      start = msp.toString().indexOf(name);
      msp.setSpan(new UserNameSpan(this.fragment, chatEvent), start, start + name.length(), 33);
    }

    textView.setText(msp);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * type 1 picks a wealth icon by index for non-hosts or a flower icon at index-1 for hosts; type
   * 2 picks a level icon and type 3 a small icon, both at index-1. The icon is scaled by screen
   * density and drawn baseline-aligned over the index digits. A non-numeric index, an unknown type
   * or an index out of range throws, and the catch then appends nothing.
   */
  private void appendIcon(TextView textView, String iconIndex, int type) {
    try {
      int index = Integer.parseInt(iconIndex);
      Drawable d = null;
      if (type == 1) {
        if (!this.isHost)
          d = Wradio.wealthDrawables[index];
        else
          d = Wradio.flowerDrawables[(index - 1)];
      }
      else if (type == 2) {
        d = Wradio.levelDrawables[(index - 1)];
      }
      else if (type == 3) {
        d = Wradio.smallDrawables[(index - 1)];
      }

      d.setBounds(0, 0, (int)(d.getIntrinsicWidth() * ScreenMetrics.density), (int)(d.getIntrinsicHeight() * ScreenMetrics.density));
      // For non-hosts, type-1 indices up to 3 are hidden. "2" shows nothing, while "4" shows
      // wealthDrawables[4].
      if ((type != 1) || (index > 3) || (this.isHost))
      {
        ImageSpan span = new ImageSpan(d, 1);
        SpannableString spannable = new SpannableString("" + iconIndex);
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; the span covers exactly the placeholder digits.
        spannable.setSpan(span, 0, iconIndex.length(), 17);
        textView.append(spannable);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Appends text with up to two clickable names, each at its first occurrence. Both spans carry
   * the same chatEvent, and link handling is enabled so taps reach them.
   */
  private void appendClickable(TextView textView, String text, ChatEvent chatEvent, String clickableContent1, String clickableContent2)
  {
    SpannableString msp = new SpannableString(text);
    int start;
    if (clickableContent1 != null) {
      start = text.indexOf(clickableContent1);
      msp.setSpan(new UserNameSpan(this.fragment, chatEvent), start, start + clickableContent1.length(), 33);
    }

    if (clickableContent2 != null) {
      start = text.indexOf(clickableContent2);
      msp.setSpan(new UserNameSpan(this.fragment, chatEvent), start, start + clickableContent2.length(), 33);
    }

    textView.append(msp);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  // Gift ids 9 and 10 are looked up in the flower tags, all others in the emoji tags.
  static void appendGiftMarkup(NewTextView contentView, String text, String giftId, String giftTag) {
    if ((giftId != null) && ((giftId.equals("9")) || (giftId.equals("10")))) {
      contentView.appendMarkup(text, buildMessageXml("4", giftTag, "" + Wradio.flowerTagIndexMap.get(giftTag)), 3);
    } else {
      contentView.appendMarkup(text, buildMessageXml("4", giftTag, "" + Wradio.emojiTagIndexMap.get(giftTag)), 2);
    }
  }

  /**
   * A non-numeric index starts no thread, so tagBefore is not appended either. The task appends
   * after whatever the view holds when it runs on the UI thread.
   */
  private void loadImageAsync(String tagBefore, TextView textView, String iconIndex) {
    try {
      int index = Integer.parseInt(iconIndex);
      new Thread(new ImageLoadTask(this, index, tagBefore, textView)).start();
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Same pattern as loadImageAsync, but the AvatarLoader thread also carries the gift id and gift
   * tag.
   */
  private void loadNameAsync(String giftId, String giftNum, String nameBefore, TextView textView, String iconIndex) {
    try {
      int index = Integer.parseInt(iconIndex);
      new Thread(new AvatarLoader(this, index, nameBefore, textView, giftId, giftNum)).start();
    }
    catch (Exception ex)
    {
    }
  }

  private static boolean isNotEmpty(String text) {
    return (text != null) && (text.length() != 0);
  }

  @Override
  public final View createItemView(List messages, int position) {
    // A hit here means the row was built before: notices are returned untouched, while chat rows
    // only refresh time and images.
    cachedView = (View)this.viewCache.get(position);
    ChatEvent chatMessage = (ChatEvent)messages.get(position);
    UserInfo userInfo = chatMessage.message.user;
    String mobileLevelIconIndex = userInfo.mobileLevel;
    String phoneLevelIconIndex;
    String text;
    String clickableContent1;
    String swfIndex;
    String username;
    String smallIconIndex;
    // a mobile level of "-1" marks a host, whose own level is used instead
    if ((AppTools.hasLength(mobileLevelIconIndex)) && (mobileLevelIconIndex.equals("-1")))
    {
      this.isHost = true;
      mobileLevelIconIndex = userInfo.hostLevel;
    }
    else
    {
      this.isHost = false;
    }

    // types above 1 are notices: 2 entering the room, 3 a ban, 5 and 10 gifts
    if (chatMessage.type > 1) {
      // Notices are composed once; on later calls a cached notice skips this whole block.
      if (this.cachedView == null) {
        LayoutInflater inflater = (LayoutInflater)this.fragment.getActivity().getSystemService("layout_inflater");
        this.cachedView = inflater.inflate(R.layout.viewitem, null);
        this.contentView = ((NewTextView)this.cachedView.findViewById(R.id.content));

        this.textBuilder.delete(0, this.textBuilder.length());
        if (chatMessage.type == 2) {
          // The level (the host level for hosts) supplies the greeting and the enter text shown
          // for non-hosts.
          LevelInfo li = ResourceUtils.getLevelInfo(mobileLevelIconIndex);
          if (!this.isHost) {
            this.contentView.append(li.greeting + " ");
          }
          else
            this.contentView.append("欢迎主播 ");

          // Order in the line: greeting, nickname, wealth icon, level icon, small icon. A level of
          // "0" means no icon.
          this.contentView.append(" " + userInfo.nickname);
          if (isNotEmpty(mobileLevelIconIndex)) {
            appendIcon(this.contentView, mobileLevelIconIndex, 1);
          }

          phoneLevelIconIndex = userInfo.phoneLevel;
          if ((isNotEmpty(phoneLevelIconIndex)) && (!phoneLevelIconIndex.equals("0"))) {
            appendIcon(this.contentView, phoneLevelIconIndex, 2);
          }

          String smallLevelIconIndex = userInfo.smallLevel;
          if ((isNotEmpty(smallLevelIconIndex)) && (!smallLevelIconIndex.equals("0"))) {
            appendIcon(this.contentView, smallLevelIconIndex, 3);
          }

          text = userInfo.swfList;
          clickableContent1 = null;
          if (isNotEmpty(text)) {
            // swfList is underscore separated and only the last entry is used; "3_7_12" gives
            // "12". A list of only underscores splits to nothing, and then no enter text is
            // appended at all.
            String[] swfIndexArray = text.split("_");
            if ((swfIndexArray != null) && (swfIndexArray.length > 0)) {
              swfIndex = swfIndexArray[(swfIndexArray.length - 1)];
              clickableContent1 = swfIndex;
            }

            if (isNotEmpty(clickableContent1)) {
              if (!this.isHost)
                loadImageAsync(" " + li.enterText, this.contentView, clickableContent1);
              else
                loadImageAsync(" 进入直播间", this.contentView, clickableContent1);
            }
          }
          else if (!this.isHost) {
            this.contentView.append(" " + li.enterText);
          }
          else {
            this.contentView.append(" 进入直播间");
          }

          // Runs before the async icon and text arrive, linking only the nickname already in the
          // view.
          linkSpan(this.contentView, chatMessage, userInfo.nickname);
        }
        else if (chatMessage.type == 3) {
          // The ban line is "nickname 被禁言了" plus extra plus "分钟", so extra holds the minutes; it
          // gets no clickable name.
          this.textBuilder = new StringBuilder();
          this.textBuilder.append(userInfo.nickname);
          this.textBuilder.append(" 被禁言了").append(userInfo.extra).append("分钟");

          this.contentView.append(this.textBuilder.toString());
        }
        else if (chatMessage.type == 10) {
          this.textBuilder = new StringBuilder();
          this.contentView.append(userInfo.nickname);
          if (isNotEmpty(mobileLevelIconIndex)) {
            appendIcon(this.contentView, mobileLevelIconIndex, 1);
          }

          phoneLevelIconIndex = userInfo.phoneLevel;
          if ((isNotEmpty(phoneLevelIconIndex)) && (!phoneLevelIconIndex.equals("0"))) {
            appendIcon(this.contentView, phoneLevelIconIndex, 2);
          }

          smallIconIndex = userInfo.smallLevel;
          if ((isNotEmpty(smallIconIndex)) && (!smallIconIndex.equals("0"))) {
            appendIcon(this.contentView, smallIconIndex, 3);
          }

          // Gift line: " 送给" and the target, then the gift tag repeated count times. At 99 or more
          // the tag is repeated 99 times followed by "...", so 3 gives three copies and 120 gives
          // 99 copies plus "...".
          this.textBuilder.append(" 送给" + userInfo.giftTarget);
          String repeatText = (String)Wradio.giftTagMap.get(userInfo.extra);
          // count must be a decimal integer; otherwise valueOf throws NumberFormatException, which
          // is not caught here.
          int repeatNum = Integer.valueOf(userInfo.count).intValue();
          if (AppTools.hasLength(repeatText)) {
            int i;
            if (repeatNum < 99) {
              for (i = 0; i < repeatNum; i++)
                this.textBuilder.append(repeatText);
            }
            else
            {
              for (i = 0; i < 99; i++)
                this.textBuilder.append(repeatText);
              this.textBuilder.append("...");
            }

          }

          this.textBuilder.append(GiftRecordItem.giftName(userInfo.extra));

          username = userInfo.extra;
          // Here the count is appended as received, while the type 5 branch appends the parsed
          // number, so "007" shows as 007 here and as 7 there.
          this.textBuilder.append('共').append(userInfo.count).append('个');

          text = userInfo.swfList;
          clickableContent1 = null;
          if (isNotEmpty(text)) {
            String[] swfIndexArray = text.split("_");
            if ((swfIndexArray != null) && (swfIndexArray.length > 0)) {
              swfIndex = swfIndexArray[(swfIndexArray.length - 1)];
              if (isNotEmpty(swfIndex)) {
                clickableContent1 = swfIndex;
              }
            }
            // With an animated entry, the gift sentence built in textBuilder is not appended;
            // AvatarLoader gets only the gift id and tag with an empty prefix.
            if (clickableContent1 != null)
              loadNameAsync(username, repeatText, "", this.contentView, clickableContent1);
          }
          else
          {
            // Gift ids 9 and 10 take their index from the flower tag map with markup mode 3, all
            // others from the emoji tag map with mode 2.
            if ((username != null) && ((username.equals("9")) || (username.equals("10"))))
            {
              String messageXml = buildMessageXml("4", repeatText, "" + Wradio.flowerTagIndexMap.get(repeatText));
              this.contentView.appendMarkup(this.textBuilder.toString(), messageXml, 3);
            } else {
              this.contentView.appendMarkup(this.textBuilder.toString(), buildMessageXml("4", repeatText, "" + Wradio.emojiTagIndexMap.get(repeatText)), 2);
            }

          }

          linkSpan(this.contentView, chatMessage, userInfo.nickname);
        }

        else if (chatMessage.type == 5) {
          this.textBuilder = new StringBuilder();

          this.contentView.append(userInfo.nickname);
          if (isNotEmpty(mobileLevelIconIndex))
          {
            appendIcon(this.contentView, mobileLevelIconIndex, 1);
          }

          phoneLevelIconIndex = userInfo.phoneLevel;
          if ((isNotEmpty(phoneLevelIconIndex)) && (!phoneLevelIconIndex.equals("0"))) {
            appendIcon(this.contentView, phoneLevelIconIndex, 2);
          }

          smallIconIndex = userInfo.smallLevel;
          if ((isNotEmpty(smallIconIndex)) && (!smallIconIndex.equals("0"))) {
            appendIcon(this.contentView, smallIconIndex, 3);
          }

          this.textBuilder.append(" 送给" + userInfo.giftTarget);
          String repeatText = (String)Wradio.giftTagMap.get(userInfo.extra);
          int repeatNum = Integer.valueOf(userInfo.count).intValue();
          if (AppTools.hasLength(repeatText)) {
            int i;
            if (repeatNum < 99) {
              for (i = 0; i < repeatNum; i++)
                this.textBuilder.append(repeatText);
            }
            else
            {
              for (i = 0; i < 99; i++)
                this.textBuilder.append(repeatText);
              this.textBuilder.append("...");
            }

          }

          this.textBuilder.append(GiftRecordItem.giftName(userInfo.extra));

          username = userInfo.extra;
          this.textBuilder.append('共').append(repeatNum).append('个');

          text = userInfo.swfList;
          clickableContent1 = null;
          if (isNotEmpty(text)) {
            String[] swfIndexArray = text.split("_");
            if ((swfIndexArray != null) && (swfIndexArray.length > 0)) {
              swfIndex = swfIndexArray[(swfIndexArray.length - 1)];
              if (isNotEmpty(swfIndex)) {
                clickableContent1 = swfIndex;
              }
            }
            if (clickableContent1 != null)
              loadNameAsync(username, repeatText, "", this.contentView, clickableContent1);
          }
          else
          {
            if ((username != null) && ((username.equals("9")) || (username.equals("10"))))
            {
              String messageXml = buildMessageXml("4", repeatText, "" + Wradio.flowerTagIndexMap.get(repeatText));
              this.contentView.appendMarkup(this.textBuilder.toString(), messageXml, 3);
            } else {
              this.contentView.appendMarkup(this.textBuilder.toString(), buildMessageXml("4", repeatText, "" + Wradio.emojiTagIndexMap.get(repeatText)), 2);
            }

          }

          linkSpan(this.contentView, chatMessage, userInfo.nickname);
        }

        // Notice types other than 2, 3, 5 and 10 are cached as an empty inflated row.
        this.viewCache.put(position, this.cachedView);
      }

    }
    else
    {
      // Type 0 or 1 events: a full message bubble.
      this.holder = new ItemViewHolder(this);
      if (this.cachedView == null) {
        LayoutInflater inflater = (LayoutInflater)this.fragment.getActivity().getSystemService("layout_inflater");
        this.cachedView = inflater.inflate(R.layout.viewitem, null);
        this.holder.bindViews(this.cachedView);

        // Shows the bubble background and hides the notice text, since one layout serves both row
        // kinds.
        this.cachedView.findViewById(R.id.viewitemBG1).setVisibility(View.VISIBLE);
        this.cachedView.findViewById(R.id.content).setVisibility(View.GONE);

        String time = chatMessage.message.time;
        if (isNotEmpty(time)) {
          time = TimeFormat.formatTimeAgo(time);
          this.holder.timeView.setText(time);
        }

        // The variable holds the avatar URL here: the signed-in user's own avatar is taken from
        // AccountInfo, others from the event.
        phoneLevelIconIndex = null;
        if ((AccountInfo.isLoggedIn()) && (AccountInfo.current.id.equals(userInfo.id))) {
          phoneLevelIconIndex = AccountInfo.current.avatar;
        }
        else {
          phoneLevelIconIndex = userInfo.avatar;
        }

        // Avatar taps open the action dialog only for other users, and never for user id "0".
        if (((!AccountInfo.isLoggedIn()) || (!AccountInfo.current.id.equals(userInfo.id))) && (!userInfo.id.equals("0")))
          this.holder.userPhotoView.setOnTouchListener(new ProfileTouchListener(this, chatMessage));

        if (isNotEmpty(phoneLevelIconIndex)) {
          // The avatar URL is stored in value slot 0 and queued in pendingUrls so later reuse and
          // scroll preloading can find it.
          chatMessage.getValues()[0] = phoneLevelIconIndex;
          this.imageLoader.loadIntoView(chatMessage, phoneLevelIconIndex, this.holder.userPhotoView, 0);

          this.imageLoader.pendingUrls.add(phoneLevelIconIndex);
        }
        String imageUrl = chatMessage.message.image;
        if (isNotEmpty(imageUrl)) {
          this.holder.photoView.setVisibility(View.VISIBLE);

          // The thumbnail goes in slot 1, while a tap opens the full image instead.
          chatMessage.getValues()[1] = imageUrl;
          this.holder.photoView.setOnTouchListener(new PhotoTouchListener(this, chatMessage.message.fullImage));
          this.imageLoader.loadIntoView(chatMessage, chatMessage.getValues()[1], this.holder.photoView, 1);
          this.imageLoader.pendingUrls.add(chatMessage.getValues()[1]);
        }

        String recordTime = chatMessage.message.recordTime;
        if (isNotEmpty(recordTime)) {
          this.holder.recordTimeView.setText(AppConfig.formatDuration(recordTime));
        }
        else
        {
          // Cleared explicitly when there is no recording.
          this.holder.recordTimeView.setText("");
        }

        String targetName = chatMessage.message.targetName;
        if (isNotEmpty(targetName)) {
          text = userInfo.skin;
          try {
            // Skin values 1 to skinDrawables.length select background index-1; a non-numeric or
            // out-of-range skin keeps the layout's default background.
            int skinIndex = Integer.parseInt(text);
            if ((skinIndex > 0) && (skinIndex <= SkinResources.skinDrawables.length))
            {
              SkinResources.setSkinBackground(this.cachedView, skinIndex - 1);
            }
          }
          catch (Exception e) {
          }

          String name = userInfo.nickname;
          this.textBuilder.delete(0, this.textBuilder.length());
          this.textBuilder.append(name);

          String secretIndex = chatMessage.message.secret;

          // A secret value of "1" yields "name悄悄对target说:", any other "name对target说:". Both names
          // are clickable, and this branch shows no level icons.
          this.textBuilder.append("1".equals(secretIndex) ? "悄悄对" : "对").append(targetName).append("说:");

          text = this.textBuilder.toString();
          appendClickable(this.holder.titleView, text, chatMessage, name, targetName);
        }
        else if ((AccountInfo.isLoggedIn()) && (AccountInfo.current.id.equals(userInfo.id))) {
          text = userInfo.skin;
          try {
            int skinIndex = Integer.parseInt(text);
            if ((skinIndex > 0) && (skinIndex <= SkinResources.skinDrawables.length))
            {
              SkinResources.setSkinBackground(this.cachedView, skinIndex - 1);
            }
          }
          catch (Exception e) {
          }

          // The own-message title takes the nickname from AccountInfo, with a leading space,
          // rather than from the event.
          text = " " + AccountInfo.current.nickname;

          String name = AccountInfo.current.nickname;
          appendClickable(this.holder.titleView, text, chatMessage, name, null);

          if (isNotEmpty(mobileLevelIconIndex)) {
            appendIcon(this.holder.titleView, mobileLevelIconIndex, 1);
          }
          phoneLevelIconIndex = userInfo.phoneLevel;
          if ((isNotEmpty(phoneLevelIconIndex)) && (!phoneLevelIconIndex.equals("0"))) {
            appendIcon(this.holder.titleView, phoneLevelIconIndex, 2);
          }
          smallIconIndex = userInfo.smallLevel;
          if ((isNotEmpty(smallIconIndex)) && (!smallIconIndex.equals("0"))) {
            appendIcon(this.holder.titleView, smallIconIndex, 3);
          }

          text = userInfo.swfList;
          clickableContent1 = null;
          if (isNotEmpty(text)) {
            String[] swfIndexArray = text.split("_");
            if ((swfIndexArray != null) && (swfIndexArray.length > 0)) {
              swfIndex = swfIndexArray[(swfIndexArray.length - 1)];
              clickableContent1 = swfIndex;
            }

            if (isNotEmpty(clickableContent1))
              loadImageAsync(" 说:", this.holder.titleView, clickableContent1);
          }
          else
          {
            this.holder.titleView.append(" 说:");
          }
        }
        else {
          text = userInfo.skin;
          try {
            int skinIndex = Integer.parseInt(text);
            if ((skinIndex > 0) && (skinIndex <= SkinResources.skinDrawables.length))
            {
              SkinResources.setSkinBackground(this.cachedView, skinIndex - 1);
            }
          }
          catch (Exception e) {
          }

          text = " " + userInfo.nickname;

          String name = userInfo.nickname;
          appendClickable(this.holder.titleView, text, chatMessage, name, null);

          if (isNotEmpty(mobileLevelIconIndex)) {
            appendIcon(this.holder.titleView, mobileLevelIconIndex, 1);
          }
          phoneLevelIconIndex = userInfo.phoneLevel;
          if ((isNotEmpty(phoneLevelIconIndex)) && (!phoneLevelIconIndex.equals("0"))) {
            appendIcon(this.holder.titleView, phoneLevelIconIndex, 2);
          }
          smallIconIndex = userInfo.smallLevel;
          if ((isNotEmpty(smallIconIndex)) && (!smallIconIndex.equals("0"))) {
            appendIcon(this.holder.titleView, smallIconIndex, 3);
          }

          text = userInfo.swfList;
          clickableContent1 = null;
          if (isNotEmpty(text)) {
            String[] swfIndexArray = text.split("_");
            if ((swfIndexArray != null) && (swfIndexArray.length > 0)) {
              swfIndex = swfIndexArray[(swfIndexArray.length - 1)];
              clickableContent1 = swfIndex;
            }

            if (isNotEmpty(clickableContent1))
              loadImageAsync(" 说:", this.holder.titleView, clickableContent1);
          }
          else
          {
            this.holder.titleView.append(" 说:");
          }

        }

        // Mode 1 renders the message body itself, as opposed to modes 2 and 3 used for gift tags.
        this.holder.contentView.appendMarkup(chatMessage.message.content, chatMessage.message.contentXml, 1);
        this.viewCache.put(position, this.cachedView);
      }
      else {
        // Reuse path: the new holder is bound to the cached view, so only the time and images are
        // refreshed.
        this.holder.bindViews(this.cachedView);

        String time = chatMessage.message.time;
        if (isNotEmpty(time)) {
          time = TimeFormat.formatTimeAgo(time);
          this.holder.timeView.setText(time);
        }

        username = null;
        if ((AccountInfo.isLoggedIn()) && (AccountInfo.current.id.equals(userInfo.id))) {
          username = AccountInfo.current.avatar;
          this.imageLoader.pendingUrls.add(username);
        }
        else {
          username = userInfo.avatar;
        }
        // Slot 0 is overwritten on every reuse, even with null, and reloads only happen while the
        // event's flag for the slot is false.
        chatMessage.getValues()[0] = username;
        if ((!chatMessage.getFlags()[0]) && (chatMessage.getValues()[0] != null) && (chatMessage.getValues()[0].length() != 0))
        {
          this.imageLoader.loadIntoView(chatMessage, chatMessage.getValues()[0], this.holder.userPhotoView, 0);
        }
        if ((!chatMessage.getFlags()[1]) && (chatMessage.getValues()[1] != null) && (chatMessage.getValues()[1].length() != 0))
        {
          this.imageLoader.loadIntoView(chatMessage, chatMessage.getValues()[1], this.holder.photoView, 1);
        }
      }
    }return this.cachedView;
  }

  /**
   * Forwards the scroll state with the view cache, item list, placeholders and view ids to the
   * loader, which decides what to load.
   */
  public final void preloadImages(AbsListView view, int scrollState, List listItems)
  {
    this.imageLoader.onScrollIdle(view, scrollState, this.viewCache, listItems, defaultPhotos, itemIds);
  }
}
