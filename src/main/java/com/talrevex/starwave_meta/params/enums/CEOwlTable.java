package com.talrevex.starwave_meta.params.enums;

/**
 * The Owl2 data tables. tableId is the id in the table paths (/owl2-api/api/data/{tableId}/...);
 * each table has its own fixed id, independent of the constant order.
 */
public enum CEOwlTable {
    個股日K("1"),
    個股週K("2"),
    個股月K("3"),
    還原K線_個股_ETF_大盤("4"),
    還原周K_個股_ETF_大盤("5"),
    還原月K_個股_ETF_大盤("6"),
    台指期日K("7"),
    台指期週K("8"),
    台指期月K("9"),
    台指期日K_夜盤("10"),
    台指期周K_夜盤("11"),
    台指期月K_夜盤("12"),
    三大法人相關("13"),
    個股資餘資券相抵("14"),
    個股季財報資訊("15"),
    個股營收資訊_飆股基因("16"),
    個股股利資訊("17"),
    個股_每季股利資訊_含填息天數("18"),
    個股董監資訊("19"),
    大_小股東持股變化_單股多期("20"),
    十大股東_單股單期_年比較("21"),
    十大股東_單股單期_月比較("22"),
    大盤_ETF_本益_淨值比_單股多期("23"),
    公司基本資料_個股多期("24"),
    EPS_本益比_殖利率_多股單期("25"),
    多股ROE與ROA("26"),
    籌碼集中渙散_主力買賣超_個股多期("27"),
    大盤_法人買賣資料_多股單期("28"),
    累三日_法人動向買賣超Top30清單("29"),
    台指期籌碼日報_TXF("30"),
    股票基金持股查詢_單股多期("31"),
    股市行事曆("32"),
    今日暫停交易("33");

    public final String tableId;

    CEOwlTable(String tableId) {
        this.tableId = tableId;
    }
}
