/*
 * Builds a fee-detail dialog from a title, a total and a list of key-value lines. The Builder only
 * stores values. create() inflates the layout, fills the two text views, hands the list to
 * KeyValueGaryBlackLVAdapter and wires the close button. Each call returns a new dialog, which the
 * caller must still show.
 */
package com.melneza.weilv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.KeyValueGaryBlackLVAdapter;
import com.melneza.weilv.bean.KeyValueBean;

import java.util.List;

/**
 * 费用明细对话框：标题、总金额，下面逐行列出各项费用（如“成人 ¥100×2”），点关闭或对话框外关闭。
 */
public class Amount_DESC_Dialog extends Dialog {

	public Amount_DESC_Dialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private List<KeyValueBean> msgList;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 总金额，如“¥300.00”
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 各项费用，键为项目，值为单价与数量
		 */
		public Builder setMsgList(List<KeyValueBean> msgList) {
			this.msgList = msgList;
			return this;
		}

		public Amount_DESC_Dialog create() {
			// Declared final so that the close listener can dismiss this same dialog.
			final Amount_DESC_Dialog dialog = new Amount_DESC_Dialog(context, R.style.Dialog);
			// Inflated without a parent, so layout parameters on the root element are ignored.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_amount_desc, null);
			((TextView) layout.findViewById(R.id.amount_desc_title)).setText(title);
			((TextView) layout.findViewById(R.id.amount_desc_total)).setText(message);
			ListView list = (ListView) layout.findViewById(R.id.amount_desc_list);
			list.setAdapter(new KeyValueGaryBlackLVAdapter(context, msgList));
			layout.findViewById(R.id.amount_desc_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			// Touching outside the dialog closes it, just as the close button does.
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}
	}
}
