package com.ellaza.navi;

public class RouteCollection {

    private static final int MAX_ROUTE_NUMBER = 4;
    public RouteBase[] routes;
    public int num;

    /**
     * routes is always 4 long. Slots from validNum onward stay null, and a validNum above 4
     * throws.
     */
    private RouteCollection(long r1, long r2, long r3, long r4, int validNum) {
        long[] rs = { r1, r2, r3, r4 };
        num = validNum;
        routes = new RouteBase[MAX_ROUTE_NUMBER];
        for (int i = 0; i < validNum; i++) {
            routes[i] = new RouteBase(rs[i]);
        }
    }
}
