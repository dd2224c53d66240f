package com.sytenia.stock3a.fragment;

import com.sytenia.stock3a.object.down.Down50ListItem;
import com.google.android.exoplayer2.Format;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.utils.SearchUtil;
import com.talrevex.base.view.utils.TeacherUtil;
import com.talrevex.basechart.OtcTwseChart;
import com.talrevex.basechart.item.DetailItem;
import com.talrevex.basechart.view.calendar.CalendarView;
import com.talrevex.basechart.view.corporation.AllCorporationView;
import com.talrevex.basechart.view.corporation.Corporation;
import com.talrevex.basechart.view.corporation.CorporationView;
import com.talrevex.basechart.view.item.Calender;

import java.io.File;
import java.util.Comparator;

/**
 * sortType fixes both the cast and the ordering, so the sorted elements must be of the type that
 * branch casts to, or compare throws ClassCastException. Types 1 and 5 have no case and end in
 * the default branch: 5 (crash report files) ordered by a private field of the library and is left
 * out.
 */
public final class SortComparator implements Comparator {
  public final int sortType;

  public SortComparator(int sortType) {
    this.sortType = sortType;
  }

  @Override
  public final int compare(Object left, Object right) {
    int result = 0;
    switch (this.sortType) {
      case 0:
        // Ascending by numeric rank, parsed on every comparison. A non-numeric rank throws
        // NumberFormatException. Subtraction is correct only while the difference of two ranks
        // fits in an int.
        result = Integer.parseInt(((Down50ListItem) left).rank) - Integer.parseInt(((Down50ListItem) right).rank);
        break;
      case 2:
        // Descending by bitrate, because left is subtracted from right.
        return ((Format) right).bitrate - ((Format) left).bitrate;
      case 3: {
        Integer first = (Integer) left;
        Integer second = (Integer) right;
        // -1 sorts before every other value
        if (first.intValue() == -1) {
          if (second.intValue() != -1) {
            result = -1;
          }
        } else {
          // Two -1 values compare equal, because result stays 0. Otherwise the order is ascending:
          // (-1, 5) gives -1, (5, -1) gives 1, and (3, 7) gives -4.
          result = second.intValue() == -1 ? 1 : first.intValue() - second.intValue();
        }
        break;
      }
      case 4:
        // Every pair compares equal, so a stable sort keeps the input order unchanged.
        result = 0;
        break;
      case 6:
        // Descending by full file name, because right is compared to left.
        return ((File) right).getName().compareTo(((File) left).getName());
      case 7:
        // From here on the order comes from each helper's own sign convention. The group and
        // stock orders of the favourites (7, 9, 11, 12) are the same ascending sort field as
        // TeacherUtil's; 8 and 10 order by group name and stock no.
        result = TeacherUtil.compareGroupOrder((Group) left, (Group) right);
        break;
      case 8:
        result = ((Group) left).name.compareTo(((Group) right).name);
        break;
      case 9:
        result = TeacherUtil.compareStockOrder((BaseStockData) left, (BaseStockData) right);
        break;
      case 10:
        result = ((BaseStockData) left).stock_no.compareTo(((BaseStockData) right).stock_no);
        break;
      case 11:
        result = TeacherUtil.compareGroupOrder((Group) left, (Group) right);
        break;
      case 12:
        result = TeacherUtil.compareStockOrder((BaseStockData) left, (BaseStockData) right);
        break;
      case 13:
        result = SearchUtil.compareSearchResults((SearchResult) left, (SearchResult) right);
        break;
      case 14:
        result = TeacherUtil.compareGroupOrder((Group) left, (Group) right);
        break;
      case 15:
        result = TeacherUtil.compareStockOrder((BaseStockData) left, (BaseStockData) right);
        break;
      case 16:
        result = OtcTwseChart.compareDetailItems((DetailItem) left, (DetailItem) right);
        break;
      case 17:
        result = CalendarView.compareCalenders((Calender) left, (Calender) right);
        break;
      case 18:
        result = AllCorporationView.compareFirstColumnDesc((Corporation) left, (Corporation) right);
        break;
      case 19:
        result = AllCorporationView.compareFirstColumnAsc((Corporation) left, (Corporation) right);
        break;
      case 20:
        result = AllCorporationView.compareSecondColumnDesc((Corporation) left, (Corporation) right);
        break;
      case 21:
        result = AllCorporationView.compareSecondColumnAsc((Corporation) left, (Corporation) right);
        break;
      case 22:
        result = AllCorporationView.compareThirdColumnDesc((Corporation) left, (Corporation) right);
        break;
      case 23:
        result = AllCorporationView.compareThirdColumnAsc((Corporation) left, (Corporation) right);
        break;
      case 24:
        result = AllCorporationView.compareFourthColumnDesc((Corporation) left, (Corporation) right);
        break;
      case 25:
        result = AllCorporationView.compareFourthColumnAsc((Corporation) left, (Corporation) right);
        break;
      case 26:
        result = CorporationView.compareFirstColumnDesc((Corporation) left, (Corporation) right);
        break;
      case 27:
        result = CorporationView.compareFirstColumnAsc((Corporation) left, (Corporation) right);
        break;
      case 28:
        result = CorporationView.compareSecondColumnDesc((Corporation) left, (Corporation) right);
        break;
      // Handles case 29, case 1 and any undefined sortType, and always casts both elements to
      // Corporation.
      default:
        result = CorporationView.compareSecondColumnAsc((Corporation) left, (Corporation) right);
    }

    return result;
  }
}
