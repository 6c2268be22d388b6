// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: written from its callers.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/** A query on one stored class: a WHERE clause whose values are bound as parameters. */
public class QueryBuilder<T> {
    private final Class<T> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public static <T> QueryBuilder<T> create(Class<T> type) {
        return new QueryBuilder<>(type);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.append(column).append("=?");
        args.add(String.valueOf(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value));
        return this;
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        where.append(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(values[i]));
        }
        where.append(')');
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[0]);
    }
}
