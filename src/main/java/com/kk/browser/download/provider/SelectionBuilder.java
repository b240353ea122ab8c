package com.kk.browser.download.provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins clauses with AND, wraps each one in parentheses, and collects their positional arguments
 * in order.
 */
final class SelectionBuilder
{
    public List whereArgs;
    public StringBuilder whereClause;

    private SelectionBuilder()
    {
        whereClause = new StringBuilder();
        whereArgs = new ArrayList();
    }

    SelectionBuilder(byte marker)
    {
        this();
    }

    /**
     * A null or empty clause is skipped along with its arguments. Each argument is stored through
     * toString. For example, ("a=?", 1) and then ("b=?", "x") give "(a=?) AND (b=?)" with ["1",
     * "x"].
     */
    public final void addWhere(String s, Object... aobj)
    {
        if (s != null && s.length() != 0) {
            if (whereClause.length() != 0)
                whereClause.append(" AND ");
            whereClause.append("(");
            whereClause.append(s);
            whereClause.append(")");
            if (aobj != null) {
                int i = aobj.length;
                for (int j = 0; j < i; j++) {
                    Object obj = aobj[j];
                    whereArgs.add(obj.toString());
                }

            }
        }
    }

    public final String[] getArgs() {
        String[] args = new String[whereArgs.size()];
        return (String[])whereArgs.toArray(args);
    }
}
