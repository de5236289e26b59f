/*
 * Binds job search results to list rows, reading each row's company, position, city, state, time,
 * tag value, link and country from parallel lists at the same position. getView inflates list_item
 * once per new row and keeps its views in a ViewHolder tag. It then fills the texts and makes the
 * button open that row's link in a browser. Every list needs at least as many entries as the
 * company list, which backs the adapter and sets the row count.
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
import java.util.Locale;

public class MainListAdapter extends ArrayAdapter<String> {
	
	ArrayList<String> companyarray;
	ArrayList<String> positonarray;
	ArrayList<String> cityarray;
	ArrayList<String> statearray;
	ArrayList<String> time=new ArrayList<String>(10);
	Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	ViewHolder holder = null;
	ArrayList<String>receiceValueOfAdapter=new ArrayList<String>(6);
	ArrayList<String> url_list;
	ArrayList<String> contry;

	public MainListAdapter(Context c, ArrayList<String> company, ArrayList<String> position,
			ArrayList<String> city, ArrayList<String> state, ArrayList<String> receiveValue,ArrayList<String> time1,ArrayList<String>url_list,ArrayList<String> contry) {
		super(c, R.layout.list_item, R.id.txt_company, company);

		this.context = c;
		this.companyarray = company;
		this.url_list=url_list;
		this.positonarray = position;
		this.cityarray = city;
		this.statearray = state;
		this.receiceValueOfAdapter=receiveValue;
		this.time=time1;
		this.contry=contry;
	}

	@SuppressLint("ViewHolder") public View getView(final int position, View convertView, ViewGroup parent) {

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
		
		
		// Any failure here, such as a null name, leaves upperString empty. With the default
		// locale, "acme" becomes " Acme", and an empty name shows a single space.
		try{

		if (companyarray.get(position).length() > 0) {

			upperString = companyarray.get(position).substring(0, 1).toUpperCase(Locale.getDefault())
					+ companyarray.get(position).substring(1);

		}

	}catch(Exception e){
		
	}

		holder.txtcompany.setText(" " + upperString);
		
		
		holder.txtPosition.setText("  " + positonarray.get(position));
		// Later checks overwrite earlier ones. City "" with state "TX" shows "TX", both shorter
		// than two characters after trimming shows the country, and "Austin","TX" shows "Austin,
		// TX".
		if(cityarray.get(position).length()==0)
		{
			holder.txtCity.setText(statearray.get(position));
			
		}
		if(statearray.get(position).trim().length()==0)
		{
			holder.txtCity.setText(cityarray.get(position));
			
		}
		
		if(statearray.get(position).trim().length() < 2 && cityarray.get(position).trim().length()<2)
		{
			
			holder.txtCity.setText(contry.get(position));
				
		}
		if(statearray.get(position).trim().length() >= 2 && cityarray.get(position).trim().length() >= 2)
		{
			holder.txtCity.setText(cityarray.get(position) + ", " + statearray.get(position));
		}
		
		
		holder.txtState.setText(time.get(position));
		
		holder.imageView.setTag(receiceValueOfAdapter.get(position));
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {

					String strurl = url_list.get(position).trim();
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
