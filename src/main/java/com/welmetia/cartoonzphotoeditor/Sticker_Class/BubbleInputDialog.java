/*
 * A Dialog with one EditText and a Done button. setBubbleTextView must be called before show,
 * which copies that bubble's text into the input with the cursor at the end. Done runs the
 * CompleteCallBack with the bubble and the typed text, then dismisses. The callback decides what
 * to do with the text, since the dialog itself never changes the bubble.
 */
package com.welmetia.cartoonzphotoeditor.Sticker_Class;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.welmetia.cartoonzphotoeditor.R;

/**
 * Edits the text of one bubble. Done hands a non-blank text to the callback; a blank one only
 * closes the dialog.
 */
public class BubbleInputDialog extends Dialog {

    private CompleteCallBack mCompleteCallBack;
    private BubbleTextView bubbleTextView;
    private EditText et_bubble_input;

    public BubbleInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        // The dialog spans the full window width and is only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The soft keyboard opens with the dialog, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        et_bubble_input = (EditText) findViewById(R.id.Bubble_Input_Edittext);
        Button done = (Button) findViewById(R.id.Bubble_Input_Done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_bubble_input.getText().toString();
                // Only the check trims: "  hi " is passed as typed, while "   " is skipped.
                if (!"".equals(text.trim()) && mCompleteCallBack != null) {
                    mCompleteCallBack.onComplete(bubbleTextView, text);
                }
                // Done always closes the dialog, whether or not the callback ran.
                dismiss();
            }
        });
    }

    /**
     * Puts the bubble's current text in the input each time the dialog opens.
     */
    @Override
    public void show() {
        // onCreate runs during the first show, so the input field exists only after super.show()
        // returns.
        super.show();
        if (bubbleTextView != null) {
            et_bubble_input.setText(bubbleTextView.getText());
            // Moving the cursor to the end lets the user keep typing after the existing text.
            et_bubble_input.setSelection(et_bubble_input.length());
        }
    }

    /**
     * Has to be set before show for the input to be filled with the bubble's text.
     */
    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }

    public interface CompleteCallBack {
        /**
         * The bubble is passed as a View, so the receiver casts it back to reach BubbleTextView
         * methods.
         */
        void onComplete(View bubbleTextView, String text);
    }
}
