/*
 * Drives the chat input bar of the radio fragment. It switches between the keyboard, the emoji
 * grid and the closed state, tracks who the next message goes to, and sends it. Touches on the bar
 * arrive through onTouch. On a send, chatMode 1 uses SendChatTask for hall, reply and whisper
 * messages, and chatMode 2 uses SendTextTask for notes to the host. Both tasks run on a background
 * executor and post back a notifier that restores the send button. inputActive and emojiPanelOpen
 * record which panel is open, and closePanels undoes whichever one is set.
 */
package com.elritia.live.radio.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.elritia.live.radio.adapter.FaceAdapter;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.IconInfo;
import com.elritia.radio.R;
import com.elritia.radio.SkinActivity;
import com.elritia.radio.Wradio;
import com.elritia.radio.profile.RadioFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatInputController implements View.OnTouchListener {
    public EditText msgEdit;
    private Button immButton;
    public Button faceButton;
    private Button skinButton;
    ImageView sendButton;
    GridView faceGrid;

    /**
     * True while msgEdit is meant to have the soft keyboard. closePanels checks it before
     * emojiPanelOpen.
     */
    public boolean inputActive = false;
    /**
     * Only the values 1 and 2 are assigned in this class. With 1, a send goes through
     * SendChatTask; with 2, it goes through SendTextTask.
     */
    private int chatMode = 1;
    private InputMethodManager inputMethodManager;
    public boolean emojiPanelOpen = false;
    /**
     * The event whose sender a reply or whisper goes to; it is null for hall messages.
     */
    private ChatEvent chatTarget;
    /**
     * Passed to SendChatTask as its mode: 0 means no target, 1 a reply and 2 a private whisper.
     * Like chatTarget, it is kept after sending until startWhisper replaces it or backToHall
     * clears it.
     */
    private int whisperType = 0;
    private UiHandler sendHandler = new UiHandler(this);

    /**
     * Supplies the activity, topView and currentProgram. The bar hides topView while typing and
     * shows it again when a panel closes.
     */
    RadioFragment fragment;

    
    /**
     * Every bracketed run becomes the same icon, the one at faceIcons[flower], whatever the
     * brackets hold. flower must be a valid index into that list.
     */
    public static SpannableString toFaceText(CharSequence chars, int flower) {
        SpannableString spannableString = new SpannableString(chars);
        // The match ends at the first ']', so "[a] and [b]" gives two; a '-' inside brackets stops
        // a match.
        Matcher matcher = Pattern.compile("\\[[^\\-]{1,}?\\]").matcher(spannableString);
        // With no match, the string comes back without spans.
        while(matcher.find()) {
            Drawable d = ((IconInfo) Wradio.faceIcons.get(flower)).getIcon();
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            // Text typed at either edge does not join the span.
            spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * Looks up the bar's views in pv, so pv must contain every id used here. All controls except
     * the grid send touches to onTouch, and grid taps go to EmojiItemClickListener. The fragment
     * must already be attached, because getActivity is called at once.
     */
    public ChatInputController(RadioFragment radioFragment, View pv) {
        fragment = radioFragment;
        inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            
        faceButton = (Button) pv.findViewById(R.id.faceButton);
        faceButton.setOnTouchListener(this);
        immButton = (Button) pv.findViewById(R.id.immButton);
        immButton.setOnTouchListener(this);
        skinButton = (Button)pv.findViewById(R.id.skinButton);
        skinButton.setOnTouchListener(this);
        msgEdit  = (EditText) pv.findViewById(R.id.msgEdit);
        msgEdit.setOnTouchListener(this);
        // Starts in hall mode, which matches chatMode 1 with no target.
        msgEdit.setHint("对大厅说");
        sendButton = (ImageView) pv.findViewById(R.id.radio_sendButton);
        sendButton.setOnTouchListener(this);
        faceGrid  = (GridView) pv.findViewById(R.id.comment_transmit_weibo_face);
        faceGrid.setAdapter(new FaceAdapter(this.fragment.getActivity()));
        faceGrid.setOnItemClickListener(new EmojiItemClickListener(this));
    }

    private void hideKeyboard() {
        // Flag 0 hides the keyboard however it was opened.
        inputMethodManager.hideSoftInputFromWindow(msgEdit.getWindowToken(), 0);
    }
    
    /**
     * Switches to host-note mode, so the next send needs a current program and goes through
     * SendTextTask. topView is hidden to make room and the keyboard opens at once. chatTarget and
     * whisperType are left as they are, and mode 2 does not read them.
     */
    public final void enterHostChat() {
        this.inputActive = true;
        this.chatMode = 2;
        this.msgEdit.setHint("小纸条主持人");
        if (this.fragment.topView.getVisibility() == View.VISIBLE){
        this.fragment.topView.setVisibility(View.GONE);
        }
        showKeyboard();    
    }
    
    /**
     * Does nothing unless requireLogin returns true. Otherwise it targets the sender of chatEvent
     * and clears any draft text. chatEvent.info.sender must not be null, because its nickname
     * builds the hint. For example, a reply to the nickname Ann sets the hint 对 Ann 说 and
     * whisperType 1.
     */
    public final void startWhisper(ChatEvent chatEvent, boolean privateWhisper) {
        if (AccountInfo.requireLogin(fragment.getActivity())) {
            this.inputActive = true;
            this.msgEdit.setText("");
            chatTarget = chatEvent;
            this.whisperType = privateWhisper ? 2 : 1;
            // Both go through SendChatTask; whisperType tells a reply from a private whisper.
            this.chatMode = 1;
            if (this.fragment.topView.getVisibility() == View.VISIBLE){
                this.fragment.topView.setVisibility(View.GONE);
            }
            this.msgEdit.setHint(privateWhisper ? "悄悄对 " + chatEvent.info.sender.nickname + " 说" : "对 " + chatEvent.info.sender.nickname + " 说");
            sendHandler.sendEmptyMessageDelayed(100, 300L);
        }
    }

    /**
     * Closes whichever panel is open, checking the keyboard first. It returns true if it closed
     * one and false if nothing was open. Only closing the emoji panel resets the target through
     * backToHall; closing the keyboard keeps a reply or whisper target.
     */
    public final boolean closePanels() {
        boolean closed;
        if (this.inputActive) {
            if (this.fragment.topView.getVisibility() == View.GONE){
                this.fragment.topView.setVisibility(View.VISIBLE);
                }
            hideKeyboard();
            this.inputActive = false;
            closed = true;
        } else if (this.emojiPanelOpen) {
            if (this.fragment.topView.getVisibility() == View.GONE){
                this.fragment.topView.setVisibility(View.VISIBLE);
                }
            faceGrid.setVisibility(View.GONE);
            this.emojiPanelOpen = false;
            backToHall();
            // Restores the face button that the face-button touch hid.
            this.immButton.setVisibility(View.GONE);
            this.faceButton.setVisibility(View.VISIBLE);
            closed = true;
        } else {
            closed = false;
        }
        return closed;
    }
    
    /**
     * Shows the hall hint and sends the next messages to the hall again, with no target.
     */
    public final void backToHall() {
        this.msgEdit.setHint("对大厅说");
        this.chatMode = 1;
        this.whisperType = 0;
        this.chatTarget = null;
    }

    /**
     * The view is made focusable and focused before showSoftInput, because the IME only attaches
     * to the focused view.
     */
    public final void showKeyboard() {
        this.msgEdit.setFocusable(true);
        this.msgEdit.requestFocus();
        this.msgEdit.setFocusableInTouchMode(true);
        inputMethodManager.showSoftInput(this.msgEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Moves focus from msgEdit to the send button with the same steps as showKeyboard. It does not
     * hide the keyboard itself.
     */
    public final void focusSendButton() {
        this.sendButton.setFocusable(true);
        this.sendButton.requestFocus();
        this.sendButton.setFocusableInTouchMode(true);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Acts only on ACTION_UP. Returning false below lets each view keep its own touch
        // handling, such as cursor placement in msgEdit.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Opens the emoji panel. The keyboard is hidden and the face button is swapped for the
            // keyboard button. faceGrid's visibility is not changed in this branch.
            if (view == this.faceButton) {
                this.inputActive = false;
                this.emojiPanelOpen = true;
                this.immButton.setVisibility(View.VISIBLE);
                this.faceButton.setVisibility(View.GONE);
                // new Handler() binds to the looper of the current UI thread, so the runnable runs
                // after this touch event returns.
                new Handler().post(new ShowVideoBarRunnable(this));
                if (this.fragment.topView.getVisibility() == View.VISIBLE){
                    this.fragment.topView.setVisibility(View.GONE);
                    }
                hideKeyboard();
            } else if (view == this.immButton) {
                    this.inputActive = true;
                    this.emojiPanelOpen = false;
                    this.immButton.setVisibility(View.GONE);
                    showKeyboard();
                    new Handler().post(new ShowPlayButtonRunnable(this));
                    this.faceGrid.setVisibility(View.GONE);
            } else if (view == this.msgEdit) {
                this.fragment.topView.setVisibility(View.GONE);
                this.inputActive = true;
                this.emojiPanelOpen = false;
                this.immButton.setVisibility(View.GONE);
                this.faceButton.setVisibility(View.VISIBLE);
                this.faceGrid.setVisibility(View.GONE);
    
            } else if (view == this.sendButton) {
                // An empty box only shows a toast; the mode and the target stay as they were.
                if (this.msgEdit.getText().length() == 0) {
                    Toast.makeText(this.fragment.getActivity(), "请输入内容!", Toast.LENGTH_SHORT).show();
                } else {
                    String content;
                    // The target and type are read into the task now, so a backToHall run later by
                    // closePanels cannot change what this send carries.
                    if (this.chatMode == 1) {
                        content = this.msgEdit.getText().toString();
                        ChatEvent target = this.chatTarget;
                        int type = this.whisperType;
                        // The wait icon stays until SendChatNotifier restores it on the UI thread.
                        this.sendButton.setImageResource(R.drawable.home_send_msg_button_wait);
                        AppConfig.downloadExecutor.execute(new SendChatTask(this,content,target,type));
                        
                    } else if (this.chatMode == 2) {
                        content = this.msgEdit.getText().toString();
                        // Without a current program nothing is sent, but the panels still close
                        // and the box is still cleared below.
                        if(!(this.fragment.currentProgram == null))
                        {
                        this.sendButton.setImageResource(R.drawable.home_send_msg_button_wait);
                        AppConfig.downloadExecutor.execute(new SendTextTask(this,content));
                        }
                        else
                            Toast.makeText(this.fragment.getActivity(), "当前无节目!", Toast.LENGTH_SHORT).show();
                    } 
                    // Runs for both modes, whatever the send outcome. The panels close after the
                    // send, as closing the face panel sends the next messages to the hall again.
                    closePanels();
                    this.msgEdit.setText("");
                }
            }
            else if(view == this.skinButton)
            {
                // When requireLogin returns false, the skin screen is not opened.
                if (AccountInfo.requireLogin(fragment.getActivity())){
                    Intent skinIntent = new Intent(this.fragment.getActivity(), SkinActivity.class);
                    this.fragment.getActivity().startActivity(skinIntent);
                    this.fragment.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
        }
        return false;
    }
}
