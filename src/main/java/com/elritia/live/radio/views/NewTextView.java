/*
 * Parses a tag-based markup string into holders carrying text, type and id, then builds a
 * SpannableString from the plain text and appends it. Type "3" items rewrite the text first, type
 * "4" items put icon images over tag strings, and types "1" to "3" colour every match of their
 * text. The icons come from the static lists on Wradio, chosen by the viewType argument. When the
 * markup is null or fails to parse, the text is appended unstyled.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elritia.live.radio.model.IconInfo;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.Wradio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewTextView extends TextView {

	private boolean ready = false;
	
	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts one ImageSpan over each non-overlapping match of subString in contentString, all
	 * sharing the same drawable; for content "a:)b:)" and sub ":)" the spans cover 1..3 and 4..6.
	 */
	private static void addImageSpans(SpannableString spannable,
			String contentString, String subString, Drawable draw) {
		int index = contentString.indexOf(subString);
		int len = subString.length();
		while (index != -1) {
			final ImageSpan imageSpan = new ImageSpan(draw,
					ImageSpan.ALIGN_BASELINE);
			spannable.setSpan(imageSpan, index, index + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			index = contentString.indexOf(subString, index + len);
		}
	}

	/**
	 * Each markup item is expected as <text>…</text><type>…</type><id>…</id>, and items are
	 * separated by "</blag>".
	 */
	public final void appendMarkup(String text, String markup, int viewType) {
		List<TextViewHolder> textList = null;
		if(markup != null) {
			try{
				// String.split drops trailing empty pieces, so a closing "</blag>" at the very end
				// adds no empty item.
				String markupList[] = markup.split("</blag>");
				int len = markupList.length;
				if (len != 0) {
					// only a fully parsed list is used
					List<TextViewHolder> parsedList = new ArrayList<TextViewHolder>();
					for (int i = 0; i < len; i++) {
						TextViewHolder tvh = new TextViewHolder(this);
						String markupItem = markupList[i];
						int indexText1 = markupItem.indexOf("<text>");
						int indexText2 = markupItem.lastIndexOf("</text>");
						// An item without both text tags stops parsing, and the items already
						// parsed are kept; a substring exception from a malformed item lands in
						// the catch below, leaving textList null.
						if (indexText1 != -1 && indexText2 != -1) {
							// The offset 6 skips "<text>"; the type and id searches start after
							// the previous closing tag, and each closing tag is found with
							// lastIndexOf.
							tvh.text = markupItem.substring(indexText1 + 6,indexText2);
							int indexType1 = markupItem.indexOf("<type>", indexText2);
							int indexType2 = markupItem.lastIndexOf("</type>");
							tvh.type = markupItem.substring(indexType1 + 6, indexType2);
							int indexId1 = markupItem.indexOf("<id>", indexType2);
							int indexId2 = markupItem.lastIndexOf("</id>");
							tvh.id = markupItem.substring(indexId1 + 4,indexId2);
							parsedList.add(tvh);
						} else {
							break;
						}
					}
					textList = parsedList;
				}
			}catch(Exception e){}
		}
		
		if(textList != null) {
			for (TextViewHolder tvh : textList) {
				// Type "3" items are replaced in the text before the SpannableString is built.
				// Their text becomes the replacement, so the highlighting below finds the new
				// wording.
				if ("3".equals(tvh.type)) {
					text = text.replace(tvh.text, tvh.id);
					tvh.text = tvh.id;
				}
			}
			SpannableString ss = new SpannableString(text);
			Iterator<TextViewHolder> tvhIterator = textList.iterator();
			TextViewHolder tvh;
			while (tvhIterator.hasNext()) {
				tvh = tvhIterator.next();

				// The length is taken before the type check, but only the highlighting loop uses
				// it.
				int len = tvh.text.length();
				if ("4".equals(tvh.type)) {
					try {
						Drawable d = null;
						// The id is 1-based, so id "1" selects list entry 0; a non-numeric id
						// throws, is caught, and the item is skipped.
						int index = Integer.valueOf(tvh.id) - 1;
						// viewType 1 draws face icons over their info titles, 2 draws selected
						// gift icons over emojiTagList tags, and any other value draws giftList
						// drawables over flowerTagList tags.
						if(viewType == 1) {
							if(index >= 0 && index < Wradio.faceIcons.size()) {
								d = ((IconInfo) Wradio.faceIcons.get(index)).getIcon();
								// Bounds are the intrinsic size scaled by ScreenMetrics.density,
								// with the left edge inset to 2.
								d.setBounds(2, 0,(int)(d.getIntrinsicWidth() * ScreenMetrics.density),(int)(d.getIntrinsicHeight() * ScreenMetrics.density));
								addImageSpans(ss, ss.toString(), ((IconInfo) Wradio.faceIcons.get(index)).getInfo().getTitle(), d);
							}
						} else if(viewType == 2) {
							if(index >= 0 && index < Wradio.giftIcons.size()) {
								d = Wradio.giftIcons.get(index).getSelectedIcon();
								d.setBounds(2, 0,(int)(d.getIntrinsicWidth() * ScreenMetrics.density),(int)(d.getIntrinsicHeight() * ScreenMetrics.density));
								addImageSpans(ss, ss.toString(), (String) Wradio.emojiTagList.get(index), d);
							}
						} else {
							if(index >= 0 && index < Wradio.flowerTagIndexMap.size()) {
								d = (Drawable) Wradio.giftList.get(index);
								d.setBounds(2, 0,(int)(d.getIntrinsicWidth() * ScreenMetrics.density),(int)(d.getIntrinsicHeight() * ScreenMetrics.density));
								addImageSpans(ss, ss.toString(), (String) Wradio.flowerTagList.get(index), d);
							}
						}
					} catch (Exception e) {
						
					}
					continue;
				}
				int index = 0, i = 0;
				String title = tvh.text == null ? "0" : tvh.text;
				// This searches the same string the SpannableString was built from, so the offsets
				// line up. Matches do not overlap; an empty title marks nothing.
				while (len > 0 && (index = text.indexOf(title, i)) != -1) {
					// Only types 1 to 3 get a colour span; any other type still walks its matches
					// but marks nothing.
					if("1".equals(tvh.type) || "2".equals(tvh.type) || "3".equals(tvh.type))
						ss.setSpan(new ForegroundColorSpan(Color.parseColor("#A1DDDE")), index, index + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					i = index + len;
				}
				
			}
			// TextView.append keeps the spans of the SpannableString.
			append(ss);
		} else{
			super.append(text);
		}
	}
}
