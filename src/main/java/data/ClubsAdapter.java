/*
 * Shows clubs as rows with a logo, a name and an overall rating, in the order of the list it is
 * given. Rows are recycled through a view holder kept in each row's tag. Logos are fetched from
 * the preferred server by club id.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.ServerSelector;
import com.obsavan.fifa13scout.model.SimpleClub;

import java.util.List;

public class ClubsAdapter extends ArrayAdapter<SimpleClub>{

	private AQuery _aq;
	private final Context _context;
	/**
	 * The same list passed to the superclass; getView indexes it by position.
	 */
	private List<SimpleClub> _clubs;
	private LayoutInflater _inflater;


	public ClubsAdapter(Context context, List<SimpleClub> values) {
		super(context, R.layout.clubrowlayout, values);
		_context = context;
		_clubs = values;
		
		_aq = new AQuery(_context);
		_inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubsViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the tag.
		if (convertView == null) {
			
			convertView = _inflater.inflate(R.layout.clubrowlayout, parent, false);
			viewHolder = new ClubsViewHolder();
			viewHolder.imgLogo = (ImageView) convertView.findViewById(R.id.teamlogo);
			viewHolder.txName = (TextView) convertView.findViewById(R.id.teamname);
			viewHolder.txOverall = (TextView) convertView.findViewById(R.id.teamoverallrating);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ClubsViewHolder) convertView.getTag();
		}
		
		
		SimpleClub club = _clubs.get(position);
		// The preferred server string is joined directly to "logos/<id>.png", so it must end with
		// a path separator.
		String logoUrl = ServerSelector.getInstance().getPrefferredServer() + "logos/" + club.Id + ".png";
		// File-cached, not memory-cached, with no fallback image.
		_aq.id(viewHolder.imgLogo).image(logoUrl, false, true);
		_aq.id(viewHolder.txName).text(club.Name);
		// Converted to a String, because AQuery's text(int) would treat a bare int as a string
		// resource id.
		_aq.id(viewHolder.txOverall).text(Integer.toString(club.Overall));
		
		return convertView;
	}
	
	static class ClubsViewHolder {
		ImageView imgLogo;
		TextView txName;
		TextView txOverall;
	}
}
