/*
 * Shows a fixed array of leagues as rows with the league name and a country flag, recycling rows
 * through a holder kept in each row's tag. Each flag is fetched from the preferred server, keyed
 * by the league's Country.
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
import com.obsavan.fifa13scout.model.League;

public class LeagueAdapter extends ArrayAdapter<League>{
	/**
	 * Array also given to the superclass; getView indexes it directly by position.
	 */
	private final League[] _leagues;
	private final Context _context;
	private LayoutInflater _inflater;
	private AQuery _aq;
	public LeagueAdapter(Context context, League[] values) {
		super(context, R.layout.leaguerowlayout, values);
		_context = context;
		_leagues = values;
		
		_aq = new AQuery(_context);
		_inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeagueHolder viewHolder = null;
		// Only new rows look up their child views; recycled rows reuse the holder from their tag.
		if (convertView == null) 
		{
			convertView = _inflater.inflate(R.layout.leaguerowlayout, parent, false);
			viewHolder = new LeagueHolder();
			viewHolder.txLeague = (TextView) convertView.findViewById(R.id.leagueName);
			viewHolder.imgFlag = (ImageView) convertView.findViewById(R.id.countryFlag);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (LeagueHolder) convertView.getTag();
		}
		
		League league = _leagues[position];
		viewHolder.txLeague.setText(league.LeagueName);
		// The URL is keyed by Country, so leagues from the same country show the same flag image.
		String flagUrl = ServerSelector.getInstance().getPrefferredServer() + "countries/" + league.Country + ".png";
		_aq.id(viewHolder.imgFlag).image(flagUrl, false, true);
		
		return convertView;
	}
	
	static class LeagueHolder {
		TextView txLeague;
		ImageView imgFlag;		
	}

}
