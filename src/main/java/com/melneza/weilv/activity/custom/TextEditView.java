/*
 * A labeled text input: the constructor takes the label, init inflates the row and sets it, and
 * getInputContent returns the trimmed input.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;

public class TextEditView {

    private Context context;
    private LinearLayout view;
    private String labelStr;
    private EditText content_et;

    public TextEditView(Context context,String labelStr){
        this.context = context;
        this.labelStr = labelStr;
    }

    public View init(){
        // The layout's root must be a LinearLayout for this cast.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.text_edit_layout, null , false);
        TextView label = (TextView)view.findViewById(R.id.labelTv);
        label.setText(labelStr);
        content_et = (EditText)view.findViewById(R.id.inputContentEt);
        return view;
    }

    public String getInputContent(){
        // Returns null until init has bound the EditText; after that it returns the trimmed text,
        // possibly "".
        return content_et!=null?content_et.getText().toString().trim():null;
    }

}
