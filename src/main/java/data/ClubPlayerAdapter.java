/*
 * Shows players as rows with an avatar, a decoded name, a coloured position badge and an overall
 * rating. Rows are recycled: a newly inflated row stores a holder of its child views in its tag,
 * and later calls reuse that holder, rebinding only the values for the position.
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
import com.obsavan.fifa13scout.PositionHelper;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.ServerSelector;
import com.obsavan.fifa13scout.model.SimplePlayer;

import java.util.List;

public class ClubPlayerAdapter extends ArrayAdapter<SimplePlayer> {
	private AQuery _aq;
	private final Context _context;
	/**
	 * The same list handed to the ArrayAdapter superclass; getView reads each position from it
	 * directly.
	 */
	private final List<SimplePlayer> _players;
	private LayoutInflater _inflater = null;

	public ClubPlayerAdapter(Context context, List<SimplePlayer> values) {
		super(context, R.layout.clubplayerrow, values);

		_context = context;
		_players = values;

		_aq = new AQuery(_context);
		_inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerViewHolder viewHolder = null;
		// Only a new row looks up its child views; a recycled row already carries them in its tag.
		if (convertView == null) {

			convertView = _inflater
					.inflate(R.layout.clubplayerrow, parent, false);
			viewHolder = new PlayerViewHolder();
			viewHolder.imgLogo = (ImageView) convertView
					.findViewById(R.id.playerAvatar);
			viewHolder.txName = (TextView) convertView
					.findViewById(R.id.playerName);
			viewHolder.txOverall = (TextView) convertView
					.findViewById(R.id.clubplayeroverall);
			viewHolder.txPosition = (TextView) convertView
					.findViewById(R.id.clubplayerposition);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlayerViewHolder) convertView.getTag();
		}

		SimplePlayer player = _players.get(position);
		String logoUrl = ServerSelector.getInstance().getPrefferredServer() + "avatars/" + player.Id + ".png";
		// A target width of 0 loads the avatar at full size, and avatar_large is shown if the
		// download fails. The memory cache is off and the file cache is on.
		_aq.id(viewHolder.imgLogo).image(logoUrl, false, true, 0,
				R.drawable.avatar_large);

		_aq.id(viewHolder.txName).text(player.getPlayerNameDecoded());
		_aq.id(viewHolder.txPosition).text(player.Position);
		// PositionHelper picks the colour from the position string. It is set on every bind, so a
		// recycled row never keeps the previous player's colour.
		_aq.id(viewHolder.txPosition).backgroundColor(
				PositionHelper.getInstance().getBackGroundColorForPosition(
						player.Position));
		_aq.id(viewHolder.txOverall).text(Integer.toString(player.OverallRating));

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class PlayerViewHolder {
		ImageView imgLogo;
		TextView txName;
		TextView txPosition;
		TextView txOverall;
	}
}
