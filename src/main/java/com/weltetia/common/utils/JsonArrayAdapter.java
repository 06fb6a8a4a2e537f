/*
 * Adapter for lists and spinners that shows each JSONObject of a JSONArray in a row inflated from
 * a layout. The value under the key at index i in fromKeys goes into the child view whose ID is at
 * index i in toIds. createView inflates a row only when no recycled view is passed and caches that
 * row's child views. bindView then fills the children from the row object, letting an optional
 * ViewBinder claim each child first. JsonFilter narrows the shown array by word prefix and swaps
 * it into data. The unfiltered array stays in filterSource, so an empty prefix brings it back.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayAdapter extends BaseAdapter implements Filterable{
	private JSONArray data;
    private int viewResource;
    private int dropDownViewResource;
    private LayoutInflater inflater;
    private String[] fromKeys;
    private int[] toIds;
    /**
     * Child views of each inflated row, in toIds order. bindView reads a row's children only from
     * here, so every view it binds must come from createView.
     */
    private final WeakHashMap<View, View[]> viewCache = new WeakHashMap<View, View[]>();
    /**
     * Every row inflated by this adapter is added here, and nothing removes entries.
     */
    private ArrayList<View> createdViews = new ArrayList<View>();
    private ViewBinder viewBinder;

    private JsonFilter filter;
    /**
     * The original array, captured on the first filtering pass. Every later pass filters this
     * array, never the already filtered data.
     */
    private JSONArray filterSource;
    
    /**
     * from and to are parallel arrays, and from needs at least as many entries as to. The
     * drop-down layout starts out as the row layout.
     */
    public JsonArrayAdapter(Context context, JSONArray data,
            int resource, String[] from, int[] to) {
        this.data = data;
        this.dropDownViewResource =this.viewResource = resource;
        fromKeys = from;
        toIds = to;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {    
            // Counts the current array, which is the filtered one after a filter has been
            // published.
            return data.length();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
    	try {
			return data.get(position);
		} catch (JSONException e) {
			// A position out of range, or a JSONException, surfaces as a RuntimeException.
			throw new RuntimeException(e);
		}
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, viewResource);
    }
    /**
     * A recycled convertView is reused without searching for its children again. It must therefore
     * be a row created by this adapter, or bindView finds no cached holder for it.
     */
    private View createView(int position, View convertView, ViewGroup parent, int resource) {
        
        View view;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
            int count = toIds.length;
            View[] holder = new View[count];

            for (int i = 0; i < count; i++) {
                holder[i] = view.findViewById(toIds[i]);
            }
            viewCache.put(view, holder);
            createdViews.add(view);
        } else {
        	view = convertView;
        }

        bindView(position, view);
       
        return view;
    }

    /**
     * Affects only drop-down rows inflated after this call; recycled rows keep the layout they
     * were created with.
     */
    public void setDropDownViewResource(int resource) {
        this.dropDownViewResource = resource;
    }

    /**
     * @see android.widget.SpinnerAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        		
    	return createView(position, convertView, parent, dropDownViewResource);
    }
    public View getItemView(int position){    
        return null;
    }

    /**
     * For each child, a missing key gives null data and empty text. A ViewBinder that returns true
     * skips the default binding. A position that holds no JSONObject throws a RuntimeException.
     */
    private void bindView(int position, View view)  {

    	JSONObject row;
		try {
			row = data.getJSONObject(position);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
        if (row == null) {
            return ;
        }

        final JsonArrayAdapter.ViewBinder binder = viewBinder;
        final View[] holder = viewCache.get(view);
        final String[] from = fromKeys;
        final int[] to = toIds;

        int count = to.length;
        for (int i = 0; i < count; i++) {
            final View v = holder[i];
            // A null entry means the layout has no view with that ID, so that key is skipped.
            if (v != null) {
                final Object data;
				try {
					data = row.has(from[i]) ? row.get(from[i]) : null;
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
                String text = data == null ? "" : data.toString();
                if (text == null) {
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    bound = binder.setViewValue(v, data, text);
                }

                if (!bound) {
                    // Checkable is tested before TextView because a check box is both. It accepts
                    // only Boolean data, and anything else throws IllegalStateException.
                    if (v instanceof Checkable) {
                        if (data instanceof Boolean) {
                            ((Checkable) v).setChecked((Boolean) data);
                        } else {
                            throw new IllegalStateException(v.getClass().getName() +
                                    " should be bound to a Boolean, not a " +
                                    data.getClass());
                        }
                    } else if (v instanceof TextView) {
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        if (data instanceof Integer) {                        	
                            setViewImage((ImageView) v, (Integer) data);
                        } else {                            
                            setViewImageFromString((ImageView) v, text);
                        }

                    } else {
                        throw new IllegalStateException(v.getClass().getName() + " is not a " +
                                " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
		
    }

    public JsonArrayAdapter.ViewBinder getViewBinder() {
        return viewBinder;
    }

    public void setViewBinder(JsonArrayAdapter.ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }

    /**
     * A decimal string is taken as a resource ID, so "12" sets resource 12. Any other string,
     * including "", is parsed as a URI.
     */
    public void setViewImageFromString(ImageView v, String value) {
        try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			v.setImageURI(Uri.parse(value));
		}
    }

    public void setViewText(TextView v, String text) {
        v.setText(text);
    }
    
    /**
     * Created on first request and reused afterwards, so filterSource survives between filter
     * runs.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new JsonFilter();
        }
        return filter;
    }

    private class JsonFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (filterSource == null) {
                filterSource = data;
            }

            if (prefix == null || prefix.length() == 0) {
                results.values = filterSource;
                results.count = filterSource.length();
            } else {
                String prefixString = prefix.toString().toLowerCase();
                                
                int count = filterSource.length();

                JSONArray newValues = new JSONArray();

                for (int i = 0; i < count; i++) {
                	
                	JSONObject row;
					try {
						row = filterSource.getJSONObject(i);
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
                	
                    if (row != null) {
                        int vlen = toIds.length;//extract data based on filter
                        columns:
                        for(int j = 0;j < vlen; j++){
                            final String value;
							try {
								value = row.getString(fromKeys[j]);
							} catch (JSONException e) {
								throw new RuntimeException(e);
							}        	
                        	String[] words = value.split(" ");
                        	int wordCount = words.length;
                        	for (int k = 0; k < wordCount; k++) {
                        		String word = words[k];
                        		if (word.toLowerCase().startsWith(prefixString)) {
                        			newValues.put(row);
                        			// The labeled break stops checking a row after its first
                        			// match, so each row is added at most once.
                        			break columns;
                        		}
                        	}
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.length();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            data = (JSONArray) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    /**
     * Return true after setting the view to skip the default binding. data is null for a missing
     * key, and textRepresentation is never null.
     */
    public static interface ViewBinder {
        boolean setViewValue(View view, Object data, String textRepresentation);
    }
}
