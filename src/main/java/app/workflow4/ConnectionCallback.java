package app.workflow4;

public final class ConnectionCallback implements Xa.l_2 {
    public final int action;
    public final ContractorDao dao;
    public final Contractor contractor;

    public ConnectionCallback(ContractorDao dao, Contractor contractor, int action) {
        this.action = action;
        this.dao = dao;
        this.contractor = contractor;
    }

    @Override
    public final Object h(Object obj) {
        y0.a_2 connection = (y0.a_2) obj;
        switch (this.action) {
            case 0:
                Ya.k_2.e("_connection", connection);
                this.dao.insertAdapter.e(connection, this.contractor);
                break;
            case 1:
                Ya.k_2.e("_connection", connection);
                this.dao.updateAdapter.f(connection, this.contractor);
                break;
            default:
                Ya.k_2.e("_connection", connection);
                this.dao.upsertAdapter.e(connection, this.contractor);
                break;
        }
        return Ia.m_2.a;
    }
}
