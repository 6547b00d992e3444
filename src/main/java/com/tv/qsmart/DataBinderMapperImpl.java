package com.tv.qsmart;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        // The empty array is allocated and discarded.
        new SparseIntArray(0);
    }

    @Override
    public final List<DataBinderMapper> a() {
        // Only the base adapters mapper is delegated to; no bindings are mapped here.
        ArrayList mappers = new ArrayList(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }
}
