/*
 * First pager page: it fills the avatar, club logo, flag, basic facts, colored preferred-position
 * chips and a best-skills list from a Player. updateUI runs from onViewCreated with whatever
 * player the activity holds, and again from PlayerActivity.setPlayer once loading finishes. Views
 * are looked up through the activity, so they must already be in the activity's window when
 * updateUI runs. Tapping the club or the nationality opens ClubActivity.
 */
package com.obsavan.fifa13scout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.model.Player;

import data.ClubHelper;
import data.PlayerSkillsAdapter;

public class PlayerPageFragment extends Fragment {
	private Player _player;
	private PlayerSkillsAdapter _bestSkillsAdapter;
	private AQuery _query;
	private PlayerActivity _activity;
	
	public PlayerPageFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(R.layout.player_page_fragment,
				container, false);

		Log.i(getClass().getName(), "Initializing fragment");

		return myFragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// getActivity is null once detached. The player may still hold only its id, in which case
		// updateUI sets just the avatar.
		PlayerActivity activity = (PlayerActivity) getActivity();
		if (activity != null) {
			_activity = activity;
			Player player = activity.getPlayer();
			updateUI(player,activity);
		}
	}

	public void updateUI(Player player,PlayerActivity activity) {
		if (player != null) {
			try {
				_player = player;
				_activity = activity;

				_query = new AQuery(_activity);
				
				// size the avatar relative to the screen width
				ImageView logo = (ImageView) _activity.findViewById(R.id.playerpageavatar);
				
				// The avatar's height is 37% of the display width, e.g. 720 px wide gives 720 *
				// 0.37 = 266.4, truncated to 266.
				int dWidth = (int)(_activity.getWindowManager().getDefaultDisplay().getWidth() * 0.37);
				
				ViewGroup.LayoutParams params = logo.getLayoutParams();
				
				params.height = dWidth;
				
				logo.setAdjustViewBounds(true);		
				
				_player = player;
				// Built from the preferred server base plus avatars/<id>.png. AQuery loads it with
				// memory caching off and file caching on, showing avatar_large if loading fails.
				String avatarUrl = ServerSelector.getInstance().getPrefferredServer() + "avatars/" + _player.Id + ".png";
				_query.id(R.id.playerpageavatar).image(avatarUrl, false, true,0,R.drawable.avatar_large);

				// Properties is null until details are loaded, so only the avatar is shown before
				// then.
				if (player.Properties != null)
				{

					String clubLogoUrl = ServerSelector.getInstance().getPrefferredServer()+ "logos/" + ClubHelper.getInstance().getClubId(_player.ClubName) + ".png"; 	
					_query.id(R.id.playerclublogo).image(clubLogoUrl,false, true);
	

					String countryLogoUrl = ServerSelector.getInstance().getPrefferredServer()+ "countries/" + _player.Nationality + ".png"; 	
					_query.id(R.id.flag).image(countryLogoUrl,false, true);
	
	
					_query.id(R.id.playerpageplayernumber).text(Integer.toString(_player.Number));
						
					_query.id(R.id.playerpageplayername).text(_player.Name);
					
					_query.id(R.id.playerpageplayeroverall).text(Integer.toString(_player.OverallRating));
	
					_query.id(R.id.playernationality).text(_player.Nationality);				
					
					_query.id(R.id.playerclub).text(_player.ClubName);						
	
					_query.id(R.id.footvalue).text(_player.PreferredFoot);				
					
					_query.id(R.id.heightvalue).text(_player.Height);				
					
					_query.id(R.id.weightvalue).text(_player.Weigth);		
					
					_query.id(R.id.agevalue).text(Integer.toString(_player.Age));	
					
					// AQuery binds these handlers by method name, so the handlers must keep these
					// names, stay public and take a single View.
					_query.id(R.id.playerclublogo).clicked(this, "onPlayerClubClicked");
					
					_query.id(R.id.playerclub).clicked(this, "onPlayerClubClicked");			
	
					_query.id(R.id.flag).clicked(this, "onPlayerCountryClicked");
					
					_query.id(R.id.playernationality).clicked(this, "onPlayerCountryClicked");
					
										
					LinearLayout ll = (LinearLayout) _activity
							.findViewById(R.id.preferredpositions);
	
					
					// One chip per preferred position, colored by PositionHelper. An unmapped code
					// gets -1, which as an ARGB color is opaque white.
					for (String prefPos : _player.preferredPositions()) {
						TextView txtPos = new TextView(_activity);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(3, 3, 10, 3);
						txtPos.setLayoutParams(lp);
						txtPos.setText(prefPos);
						txtPos.setPadding(10, 3, 10, 3);
						txtPos.setTextSize(TypedValue.COMPLEX_UNIT_PX, _activity.getResources().getDimension(R.dimen.textSizeMedium));
						txtPos.setBackgroundColor(PositionHelper.getInstance().getBackGroundColorForPosition(prefPos));
						txtPos.setTextColor(Color.BLACK);
						ll.addView(txtPos);
								
					}
					
						ListView list = (ListView) _activity.findViewById(R.id.bestskillslist);
						_bestSkillsAdapter = new PlayerSkillsAdapter(_activity, _player.getBestSkills());
						list.setAdapter(_bestSkillsAdapter);
						
						
				}
			} catch (Exception ex) {
				Log.e(getClass().getSimpleName(), "Failed to update player main fragment!");
			}
			
		}
		
	}

	public void onPlayerClubClicked(View v)
	{
		int clubId = ClubHelper.getInstance().getClubId(_player.ClubName);
		startClubActivity(clubId);
	}
	
	public void onPlayerCountryClicked(View v)
	{
		// Nationality is looked up through the club id helper. A result of -1 means no match, and
		// the tap does nothing.
		int countryId = ClubHelper.getInstance().getClubId(_player.Nationality);
		if (countryId != -1)
			startClubActivity(countryId);
	}

	private void startClubActivity(int clubId) {
		Intent intent = new Intent(_activity, ClubActivity.class);

		// ClubActivity reads the id from the CLUB_ID extra.
		intent.putExtra("CLUB_ID", clubId);

		startActivity(intent);
	}
	
}
