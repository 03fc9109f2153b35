/*
 * Groups player properties into category sections for a list with section headers and a pinned
 * header. The constructor sorts the caller's list in place by numeric value, highest first, and
 * then prepareSections builds an ordered list of (category, properties) pairs. The other methods
 * convert between flat positions and these sections by walking the pairs and summing their sizes.
 * Positions count items only, and each header is a view inside an item row that is shown or
 * hidden.
 */
package data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.model.PlayerProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerSkillsAdapterWithSections extends AmazingAdapter {

    private final Context _context;
    private List<Pair<String, List<PlayerProperty>>> _sectionedProps;
    private AQuery _aq;
    
    public PlayerSkillsAdapterWithSections(Context context, List<PlayerProperty> values) {        
        this._context = context;
        
        	// Sorts by value, highest first (once: sorting the list inside a loop over it threw ConcurrentModificationException)
        	Comparator<PlayerProperty> comparator = new Comparator<PlayerProperty>() {
				@Override
				public int compare(PlayerProperty c1, PlayerProperty c2) {
					// Subtracting c1 from c2 gives descending order: for values 80 and 65,
					// compare(80, 65) returns -15, so 80 comes first.
					return Integer.parseInt(c2.Value) - Integer.parseInt(c1.Value);     	
					}
	           };
	           
	        Collections.sort(values, comparator);
        
        prepareSections(values);
        
        this._aq = new AQuery(this._context);
    }
    
    /**
     * Sections appear in the order their first property is met. Since the input is already sorted,
     * each section's items stay highest first, and the sections are ordered by their highest
     * values.
     */
    private void prepareSections(List<PlayerProperty> values) {
    	_sectionedProps = new ArrayList<Pair<String, List<PlayerProperty>>>();
    	
    	for (PlayerProperty property : values) {
			
    		// The category is rewritten on the property object itself, so both spellings end up in
    		// the same upper-case section, PHYSICAL.
    		if ( property.PropertyCategory.equals("Pysical") )
    			property.PropertyCategory = "Physical";
    		    		
			property.PropertyCategory = property.PropertyCategory.toUpperCase();
			
			Pair<String,List<PlayerProperty>> foundSection = null;
			
			for (Pair<String,List<PlayerProperty>> section : _sectionedProps) {
				if ( section.first.equals(property.PropertyCategory) ) {
					foundSection = section;
				}					
			}
			
			// A category not seen before starts a new section at the end of the list.
			if ( foundSection == null ) {				
				foundSection = new Pair<String, List<PlayerProperty>>(property.PropertyCategory, new ArrayList<PlayerProperty>());
				_sectionedProps.add(foundSection);
			}
			
			foundSection.second.add(property);
			
		}
    }

	@Override
	public int getCount() {
		int res = 0;
        for (int i = 0; i < _sectionedProps.size(); i++) 
            res += _sectionedProps.get(i).second.size();
        return res;
	}

	@Override
	public PlayerProperty getItem(int position) {
		// c counts the items in earlier sections. With section sizes 3 and 2, position 4 skips the
		// first section (c becomes 3) and returns index 1 of the second. Positions past the end
		// yield null.
		int c = 0;
        for (int i = 0; i < _sectionedProps.size(); i++) {
            if (position >= c && position < c + _sectionedProps.get(i).second.size()) {
                return _sectionedProps.get(i).second.get(position - c);
            }
            c += _sectionedProps.get(i).second.size();
        }
        return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
	}
	
	@Override
	public View getAmazingView(int position, View convertView,  ViewGroup parent) {
	
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not used.
		View rowView = inflater.inflate(R.layout.playerpropertywithheader, parent, false);
		
		PlayerProperty property = getItem(position);
				
		_aq.id(rowView.findViewById(R.id.propertylabel)).text(property.Label);
		_aq.id(rowView.findViewById(R.id.propertyvalue)).text(property.Value);
		
		int value = Integer.parseInt(property.Value);
		ProgressBar progressBar = _aq.id(rowView.findViewById(R.id.propertyprogress)).getProgressBar();
		Drawable drawable = progressBar.getProgressDrawable();
		drawable.setLevel(value * 100);
		progressBar.setProgress(value);
		
    	return rowView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView)header;
        lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
        // Shifting alpha into the top byte sets the colour's opacity. With alpha 255, the
        // background is opaque light green 0xFFBBFFBB and the text is opaque black.
        lSectionHeader.setBackgroundColor(alpha << 24 | (0xbbffbb));
        lSectionHeader.setTextColor(alpha << 24);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last section. With sizes 3 and 2,
		// section 1 or any higher section returns 3. An empty list returns 0.
		if (section < 0) section = 0;
        if (section >= _sectionedProps.size()) section = _sectionedProps.size() - 1;
        int c = 0;
        for (int i = 0; i < _sectionedProps.size(); i++) {
            if (section == i) { 
                return c;
            }
            c += _sectionedProps.get(i).second.size();
        }
        return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
        for (int i = 0; i < _sectionedProps.size(); i++) {
            if (position >= c && position < c + _sectionedProps.get(i).second.size()) {
                return i;
            }
            c += _sectionedProps.get(i).second.size();
        }
        // -1 marks a position beyond the last item.
        return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[_sectionedProps.size()];
        for (int i = 0; i < _sectionedProps.size(); i++) 
            res[i] = _sectionedProps.get(i).first;       
        return res;
	}
}
