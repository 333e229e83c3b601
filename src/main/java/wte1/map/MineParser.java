/*
 * Builds a Mine from response data by reading its coordinates and then a short income, in that
 * fixed order.
 */
package wte1.map;

import wte.server_connection.ResponseData;

import wte1.common.CoordinatesParser;

public class MineParser {
    public static Mine parse(ResponseData rd) {
        Mine mine = new Mine();
        mine.coor = CoordinatesParser.parse(rd);
        mine.income = rd.getShort();
        return mine;
    }
}
