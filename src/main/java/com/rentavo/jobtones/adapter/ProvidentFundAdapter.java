/*
 * Shows housing-fund items as rows of name, company share and personal share, alternating between
 * two row layouts by position. getItemViewType and getViewTypeCount let the list hand back only
 * views of the same layout for reuse.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavo.jobtones.entity.ProvidentFundEntity;

/**
 * 公积金适配器
 *
 */
public class ProvidentFundAdapter extends CommonAdapter<ProvidentFundEntity> {
    
    public ProvidentFundAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(int position, View convertView,ViewGroup parent) {
        
        // A fresh holder is made on each bind. On reuse it copies the three view references from
        // the holder stored in the tag, so the tag keeps the original.
        final ViewHolder holder = new ViewHolder();
        int type = getItemViewType(position);
        
        if(null == convertView){
        
            // Both layouts must contain the same three view ids, since the lookups below do not
            // depend on the type.
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(2130903240, null);
            }else{
                convertView = LayoutInflater.from(context).inflate(2130903241, null);
            }
            
            holder.name = (TextView)convertView.findViewById(2131558614);
            holder.companiesPay = (TextView)convertView.findViewById(2131559137);
            holder.personalPay = (TextView)convertView.findViewById(2131559138);
            convertView.setTag(holder);
            
        }else {
            
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
            
            holder.name = viewHolder.name;
            holder.companiesPay = viewHolder.companiesPay;
            holder.personalPay = viewHolder.personalPay;
        }
        
        ProvidentFundEntity entity =  getEntity(position); 
        
        holder.name.setText(entity.getName());
        holder.companiesPay.setText(entity.getCompaniesPay());
        holder.personalPay.setText(entity.getPersonalPay());

        return convertView;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Even positions use type 0 and odd ones type 1: position 4 gives 0 and position 7 gives
        // 1.
        return (position % 2 == 0) ? 0 : 1;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    static class ViewHolder{
        TextView name;
        TextView companiesPay;
        TextView personalPay;
    }
    
}
