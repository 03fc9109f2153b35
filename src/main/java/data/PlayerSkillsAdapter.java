/*
 * Binds a list of player properties to rows that each show a label, the value text and a progress
 * bar filled from that value. The constructor keeps the list and an inflater. getView inflates a
 * row only when no recycled one is given, caches the row's three views in a holder stored as its
 * tag, and refills them from the property at the requested position.
 */
package data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.model.PlayerProperty;

import java.util.List;

public class PlayerSkillsAdapter extends ArrayAdapter<PlayerProperty> {

    private final Context _context;
    private final List<PlayerProperty> _properties;
    private AQuery _aq;
    private LayoutInflater _inflater;

    public PlayerSkillsAdapter(Context context, List<PlayerProperty> values) {
        super(context, R.layout.playerproperty, values);
        this._context = context;
        this._properties = values;
        this._aq = new AQuery(_context);
        this._inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView,  ViewGroup parent)
    {
    	PlayerSkillHolder holder;

        // A null convertView means no recycled row is available, so the holder is built here once
        // and later reuses of this row skip the findViewById lookups.
        if(convertView==null)
        {
        	convertView = _inflater.inflate(R.layout.playerproperty, parent, false);
        	
            holder = new PlayerSkillHolder();
            holder.txLabel = (TextView) convertView.findViewById(R.id.propertylabel);
            holder.txValue = (TextView) convertView.findViewById(R.id.propertyvalue);
            holder.pgProgress = (ProgressBar) convertView.findViewById(R.id.propertyprogress);
            
            convertView.setTag(holder);
        }
        else
        {
            holder=(PlayerSkillHolder)convertView.getTag();
        } 
        
        PlayerProperty property = _properties.get(position);

        holder.txLabel.setText( property.Label );
        holder.txValue.setText( property.Value );
        
        // Value must be an integer string or parseInt throws. A drawable level runs from 0 to
        // 10000, so a value of 75 gives level 7500, three quarters full.
        int value = Integer.parseInt(property.Value);
        
        Drawable drawable = holder.pgProgress.getProgressDrawable();
        drawable.setLevel(value * 100);
        holder.pgProgress.setProgress(value);
        
        return convertView;
    }
    
    static class PlayerSkillHolder
    {
        TextView txLabel;
        TextView txValue;
        ProgressBar pgProgress;
    }
}
