package com.ellaza.navi;

public class RouteCollection {

    private static final int MAX_ROUTE_NUMBER = 4;
    public RouteBase[] routes;
    public int num;

    /**
     * routes is always 4 long. Slots from vaildNum onward stay null, and a vaildNum above 4
     * throws.
     */
    private RouteCollection(long r1, long r2, long r3, long r4, int vaildNum) {
        long[] rs = { r1, r2, r3, r4 };
        num = vaildNum;
        routes = new RouteBase[MAX_ROUTE_NUMBER];
        for (int i = 0; i < vaildNum; i++) {
            routes[i] = new RouteBase(rs[i]);
        }
    }
}
