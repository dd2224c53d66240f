package com.talrevex.starwave_meta.params;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's trade lines of one symbol, oldest first: {"match":["<RFMatchField line>", ...]}.
 */
public class RFMatchsData {
    public List<String> match = new ArrayList<>();
}
