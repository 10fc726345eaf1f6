// Stand-in for LitePal's ClusterQuery: the chain select(..).order(..).find(Class).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] columns;
    private String orderBy;

    ClusterQuery(String[] columns) {
        this.columns = columns.length == 1 && "*".equals(columns[0]) ? null : columns;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, null, null, orderBy);
    }
}
