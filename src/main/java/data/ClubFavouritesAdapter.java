/*
 * Lists the user's favourite clubs as rows that show a logo and a name. The favourite ids are read
 * from FavoriteManager once, when the adapter is built. Each row then looks up its club by id
 * through ClubHelper, so the list keeps the favourites as they stood at construction.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.FavoriteManager;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.ServerSelector;
import com.obsavan.fifa13scout.model.SimpleClub;

import java.util.List;

public class ClubFavouritesAdapter extends BaseAdapter{
	private Context context;
	private AQuery _query;
	private LayoutInflater _inflater;
	/**
	 * Favourite club ids captured in the constructor; getCount and getItem both index into this
	 * list.
	 */
	private List<Integer> _favouriteTeams;
	
	public ClubFavouritesAdapter(Context c)
	{
		context = c;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_query = new AQuery(context);
		_favouriteTeams =  FavoriteManager.getFavoriteTeams();
	}
	

	@Override
	public int getCount() {
		return _favouriteTeams.size();
	}

	@Override
	public SimpleClub getItem(int position) {
		int id = _favouriteTeams.get(position);
		// Null when no loaded club has this id.
		SimpleClub team = ClubHelper.getInstance().getClubById(id);
		return team;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, whether or not convertView was passed in.
		convertView = _inflater.inflate(R.layout.favouriterow, parent, false);
		SimpleClub favouriteTeam = getItem(position);
		// If the id has no matching club, the row keeps its layout defaults.
		if(favouriteTeam != null)
		{
			String imgUrl = ServerSelector.getInstance().getPrefferredServer() + "logos/" + favouriteTeam.Id + ".png";
			
			// Arguments false, true: the logo skips AQuery's memory cache but is kept in its file
			// cache.
			_query.id(convertView.findViewById(R.id.favourite_logo)).image(imgUrl, false, true);
			_query.id(convertView.findViewById(R.id.favourite_name)).text(favouriteTeam.Name);
		}
			
		
		return convertView;
	}

}
