/*
 * Android text-entry form of labelled EditText fields with Ok and Cancel buttons, built on the UI
 * thread for the current activity and shown through application handler messages. The texts array
 * is the side the game reads and writes; refreshFieldTexts fills it from the fields, and
 * showLayout passes it to the handler. Pressing a button hides the keyboard, records the result in
 * a status shared by all forms and calls application.setCanvas, and getStatus then hands that
 * result out once.
 */
package selrarix.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import regent3000.core.RList;
import regent3000.view.RTextForm;
import regent3000.view.RTextFormStatus;

import selrarix.RAndroidApplication;

public class RAndroidTextForm implements RTextForm {
    private final RAndroidApplication application;
    /**
     * sizes and labels are kept as given, not copied, so setFieldSize and setLabelText write into
     * the caller's arrays; set() expects sizes to be at least as long as labels.
     */
    private final int[] sizes;
    private final String[] labels;
    private final String[] texts;
    private ArrayList<EditText> fields;

    /**
     * Activity the current layout was built for; the initial value means no layout has been built
     * yet.
     */
    private String activityId = "";
    private LinearLayout linearLayout;
    /**
     * Static, so one form's button result can be read, and cleared, through any other form's
     * getStatus.
     */
    private static short status = RTextFormStatus.NONE;

    private final static ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    private final View.OnClickListener okButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            hideKeyboard(v);
            // The status is recorded before application.setCanvas is called.
            status = RTextFormStatus.ACCEPTED;
            application.setCanvas();
        }
    };
    
    private final View.OnClickListener cancelButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            hideKeyboard(v);
            status = RTextFormStatus.DECLINED;
            application.setCanvas();
        }
    };

    public RAndroidTextForm(RAndroidApplication application, int[] sizes, String[] labels) {
        this.application = application;
        this.sizes = sizes;
        this.labels = labels;
        texts = new String[sizes.length];
        for (int i = 0; i < texts.length; ++i) {
            texts[i] = "";
        }
    }

    public String getFieldText(int index) {
        // Out-of-range indexes give an empty string rather than an exception.
        return index < 0 || index >= texts.length ? "" : texts[index];
    }
    
    public String getLabelText(int index) {
        // Bounded by the built fields, so this needs set() to have created them.
        return index < 0 || index >= fields.size() ? "" : labels[index];
    }

    public short getStatus() {
        // Ok (1) and cancel (2) are reported once, then reset
        if (status == RTextFormStatus.ACCEPTED || status == RTextFormStatus.DECLINED) {
            short ret = status;
            status = RTextFormStatus.NONE;
            return ret;
        }
        return status;
    }

    public void set(int index, String labelText, String text, int size) {
        setLabelText(index, labelText);
        setFieldSize(index, size);
        setFieldText(index, text);
    }

    @Override
    public void setLabelText(int index, String labelText) {
        if (index >= 0 && index < labels.length) {
            labels[index] = labelText;
        }
    }

    @Override
    public void setFieldText(int index, String fieldText) {
        if (index >= 0 && index < texts.length) {
            // Only the stored text changes; it reaches the visible field through the texts sent in
            // showLayout.
            texts[index] = fieldText;
        }
    }

    @Override
    public void setFieldSize(int index, int fieldSize) {
        // Changes the stored size, and the live field's length limit once the fields exist.
        if (index >= 0 && index < sizes.length) {
            sizes[index] = fieldSize;
            if (fields != null && index < fields.size()) {
                setMaxSize(fields.get(index), fieldSize);
            }
        }
    }

    public void flushFieldsText() {
        for (int i = 0; i < texts.length; ++i) {
            texts[i] = "";
        }
    }

// ----------
//      RAndroidTextForm - public
// ----------
    public void set() {
        // A different activity needs new views, so the layout is rebuilt; otherwise the existing
        // layout is shown again.
        if (!application.activityId.equals(activityId)) {
            // Views must be created on the UI thread, so the build is posted there and can finish
            // after set() returns.
            application.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!activityId.equals("")) {
                        // Saves what was typed in the old fields before they are replaced.
                        refreshFieldTexts();
                    }
                    activityId = application.activityId;
                    fields = new ArrayList<>();
                    linearLayout = new LinearLayout(application.activity);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 0; i < labels.length; ++i) {
                        EditText field = createField(labels[i], sizes[i]);
                        fields.add(field);
                        linearLayout.addView(field);
                    }
                    linearLayout.addView(createOkButton());
                    linearLayout.addView(createCancelButton());
                    application.addView(linearLayout);
                    showLayout();
                }
            });
        } else {
            // Unlike the rebuild path, this runs on the caller's thread.
            showLayout();
        }
    }
    
    public void refreshFieldTexts() {
        for (int i = 0; i < texts.length; ++i) {
            // Requires the fields to exist, with at least one field per text.
            texts[i] = fields.get(i).getText().toString();
        }
    }

// ----------
//      RAndroidTextForm - private
// ----------
    private void showLayout() {
        // Send to the handler all objects required to set and show the layout on the application view.
        RList objects = new RList(2);
        objects.add(fields);
        objects.add(texts);
        application.sendMessageToHandler(2, objects);
        // Hints are applied again so that labels changed by setLabelText show up, on the UI thread
        // as views need: the game thread reopening a form raced the view's layout.
        application.activity.runOnUiThread(() -> {
            for (int i = 0; i < fields.size(); ++i) {
                fields.get(i).setHint(labels[i]);
            }
        });
        // The layout is sent last, after the message carrying fields and texts.
        application.sendMessageToHandler(1, linearLayout);
    }
    
    private EditText createField(String hint, int size) {
        EditText field = new EditText(application.activity);
        field.setHint(hint);
        setMaxSize(field, size);
        return field;
    }
    
    private static void setMaxSize(EditText field, int size) {
        InputFilter[] filters = new InputFilter[1];
        // Replaces any earlier filters, so calling this again changes the limit rather than adding
        // a second one.
        filters[0] = new InputFilter.LengthFilter(size);
        field.setFilters(filters);
    }
    
    private Button createOkButton() {
        return createButton("Ok", okButtonListener);
    }
    
    private Button createCancelButton() {
        return createButton("Cancel", cancelButtonListener);
    }

    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(application.activity);
        button.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
    
    private void hideKeyboard(View v) {
        try {           // If there is no keyboard
            InputMethodManager imm = (InputMethodManager)application.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) { }
    }
}
