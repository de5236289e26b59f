/*
 * Binds one list row per company name for a single job alert: each row shows its own company,
 * while position, location, time and link are the same on every row. getView inflates list_item
 * once per new row and caches its views in a ViewHolder stored as the row's tag. It then fills the
 * texts and sets the button to open the link in a browser through an ACTION_VIEW intent.
 */
package com.syleBex.utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syleBex.free.R;

import java.util.ArrayList;

public class AlertAdapter extends ArrayAdapter<String> {
	
	String[] companyarray;
	String jobPosition;
	String city;
	String state;
	String time;
	Context context;
	ViewHolder holder = null;
	String url,contry;
	/**
	 * The constructor replaces this with the caller's list, and get(position) needs at least as
	 * many entries as there are company names.
	 */
	ArrayList<String>receiceValueOfAdapter=new ArrayList<String>(6);

	public AlertAdapter(Context c, String[] company, String position,
			String city, String state, ArrayList<String> receiveValue,String time1,String url,String contry) {
		// The company array backs the adapter, so the row count is its length and positions index
		// it directly.
		super(c, R.layout.list_item, R.id.txt_company, company);

		this.context = c;
		this.companyarray = company;
		this.jobPosition = position;
		this.city = city;
		this.state = state;
		this.receiceValueOfAdapter=receiveValue;
		this.time=time1;
		this.url=url;
		this.contry=contry;
	}

	@SuppressLint("DefaultLocale")
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = convertView;

		if (row == null) {
			holder = new ViewHolder();

			row = mInflater.inflate(R.layout.list_item, parent, false);
			holder.txtcompany = (TextView) row.findViewById(R.id.txt_company);
			holder.imageView = (Button) row.findViewById(R.id.img);
			holder.txtPosition = (TextView) row.findViewById(R.id.txt_position);
			holder.txtCity = (TextView) row.findViewById(R.id.txt_city);
			holder.txtState = (TextView) row.findViewById(R.id.txt_state);
			row.setTag(holder);
			
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		String upperString = "";
		
		// The first letter is capitalized with the default locale, so "acme" shows " Acme". A
		// blank name shows the placeholder instead.
		if (companyarray[position].trim().length() > 0) {

			upperString = companyarray[position].substring(0, 1).toUpperCase()
					+ companyarray[position].substring(1);

			holder.txtcompany.setText(" " + upperString);
		}

		else
			holder.txtcompany.setText("Company Name");

		holder.txtPosition.setText("  " + jobPosition);
		// The four checks run in order and later ones overwrite earlier text. City "" with state
		// "TX" gives " TX", both blank falls through to the country, and "Austin","TX" gives "
		// Austin, TX".
		if(city.length()==0)
		{
			holder.txtCity.setText(" "+state);
			
		}
		if(state.trim().length()==0)
		{
			holder.txtCity.setText(" "+city);
			
		}
		
		if(state.trim().length() < 2 && city.trim().length()<2)
		{
			
			holder.txtCity.setText(" "+contry);	
		}
		if(state.trim().length() > 0 && city.trim().length() >0)
		{
			holder.txtCity.setText(" " + city + ", " + state);
		}
		
		holder.txtState.setText(time +"\n    ");
		
		holder.imageView.setTag(receiceValueOfAdapter.get(position));
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {

					String strurl = url.trim();
					if (!strurl.trim().startsWith("https://")
							&& !strurl.trim().startsWith("http://"))
						strurl = "http://" + strurl;

					Intent ii = new Intent("android.intent.action.VIEW");
					ii.setData(null);

					ii.setData(Uri.parse(strurl));
					context.startActivity(ii);
				}

				catch (Exception e) {

				}
			}
		});

		return row;
	}

	class ViewHolder {
		TextView txtcompany;
		Button imageView;
		TextView txtPosition;
		TextView txtCity;
		TextView txtState;
	}
}
