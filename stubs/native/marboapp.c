/* Stand-in for the maker's native chart library (libmarboapp) that AppApplication loads in its static block.
   The chart view it served is the stand-in com.talrevex.marbo.MarboView; this library holds nothing. */
