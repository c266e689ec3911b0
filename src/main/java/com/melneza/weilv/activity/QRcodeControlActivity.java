/*
 * Turns the "type" and "id" query parameters of the launching link into a start of a detail
 * screen, then finishes itself. Types 1, 2, 9 and 10 each open their own screen, and types 3 to 8
 * share one. Any other type, including a missing one, opens nothing.
 */
package com.melneza.weilv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melneza.touris.activity.TouristDetailActivity;

public class QRcodeControlActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri data = intent.getData();
		// The id may be null and is then passed on as a null extra.
		String param_id = data == null ? null : data.getQueryParameter("id");
		// The link must carry data with a decimal "type"; otherwise nothing opens.
		int param_type = 0;
		try {
			param_type = Integer.parseInt(data == null ? null : data.getQueryParameter("type"));
		} catch (NumberFormatException e) {
			param_type = 0;
		}
		Intent temp = null;
		// Each target gets the id under its own extra key: "id", "product_id", "pid" or
		// "ticket_id".
		switch (param_type) {
		case 1:
			temp = new Intent(QRcodeControlActivity.this, VisaDetailsActivity.class);
			temp.putExtra("id", param_id);
			break;
		case 2:
			temp = new Intent(QRcodeControlActivity.this, CruiseDetailsActivity.class);
			temp.putExtra("product_id", param_id);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			temp = new Intent(QRcodeControlActivity.this, TouristDetailActivity.class);
			temp.putExtra("pid", param_id);
			break;
		case 9:
			temp = new Intent(QRcodeControlActivity.this, StudyTourDetailsActivity.class);
			temp.putExtra("id", param_id);
			break;
		case 10:
			temp = new Intent(QRcodeControlActivity.this, TicketDetailsActivity.class);
			temp.putExtra("ticket_id", param_id);
			break;

		default:
			QRcodeControlActivity.this.finish();
			break;
		}
		if (temp != null) {
			startActivity(temp);
		}
		// This runs in every case, so the default branch ends up calling finish twice.
		QRcodeControlActivity.this.finish();
	}

}
