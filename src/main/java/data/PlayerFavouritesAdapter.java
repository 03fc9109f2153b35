/*
 * Lists the user's favourite players as rows with an avatar and a name. The ids are taken from
 * FavoriteManager when the adapter is built, and each is resolved through PlayerHelper, which
 * loads the full player list on first access.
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
import com.obsavan.fifa13scout.model.SimplePlayer;

import java.util.List;

public class PlayerFavouritesAdapter extends BaseAdapter {
	private Context context;
	private AQuery _query;
	private LayoutInflater _inflater;
	/**
	 * Favourite player ids captured in the constructor; getCount and getItem index into this list.
	 */
	private List<Integer> _favouritePlayers;
	
	public PlayerFavouritesAdapter(Context c)
	{
		context = c;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_query = new AQuery(context);
		_favouritePlayers =  FavoriteManager.getFavoritePlayers();
	}

	@Override
	public int getCount() {
		return _favouritePlayers.size();
	}

	@Override
	public SimplePlayer getItem(int position) {
		int id = _favouritePlayers.get(position);
		// Linear search over all players; null when no player has this id.
		SimplePlayer player = PlayerHelper.getPlayerById(id);
		return player;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row instead of reusing convertView.
		convertView = _inflater.inflate(R.layout.favouriterow, parent, false);
		SimplePlayer favouritePlayer = getItem(position);
		if(favouritePlayer != null)
		{
			String imgUrl = ServerSelector.getInstance().getPrefferredServer() + "avatars/" + favouritePlayer.Id + ".png";
			
			// Width 0 means no downscaling; avatar_large is shown if the avatar fails to load.
			_query.id(convertView.findViewById(R.id.favourite_logo)).image(imgUrl, false, true, 0, R.drawable.avatar_large);
			// Shows the Name field as stored, not a decoded form.
			_query.id(convertView.findViewById(R.id.favourite_name)).text(favouritePlayer.Name);
		}
			
		
		return convertView;
	}
}
