/*
 * Carries one page of company notices, with page data, links and an embedded notice list, and uses
 * fastjson annotations to bind the underscore-prefixed keys.
 */
package com.rentavo.jobtones.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.unused.LinksEntity;
import com.rentavo.jobtones.entity.unused.PageEntity;
import com.rentavo.jobtones.entity.version2.CmpNoticeEntity;

import java.util.List;

public class CompanyPlacardResp extends BaseEntity {

    private PageEntity page;

    private Embeded _embedded;

    private LinksEntity _links;

    public PageEntity getPage() {
        return page;
    }

    /**
     * The JSONField name pins the key to _embedded on both the getter and the setter, so
     * serialization and parsing use the same key.
     */
    @JSONField(name = "_embedded")
    public Embeded get_embedded() {
        return _embedded;
    }

    @JSONField(name = "_links")
    public LinksEntity get_links() {
        return _links;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    @JSONField(name = "_embedded")
    public void set_embedded(Embeded _embedded) {
        this._embedded = _embedded;
    }

    @JSONField(name = "_links")
    public void set_links(LinksEntity _links) {
        this._links = _links;
    }

    /**
     * Unlike the outer class, it does not extend BaseEntity. Its list field is package-private, so
     * code in this package can reach it without the getter.
     */
    public static class Embeded {
        List<CmpNoticeEntity> cmpPlacard;

        public List<CmpNoticeEntity> getCmpPlacard() {
            return cmpPlacard;
        }

        public void setCmpPlacard(List<CmpNoticeEntity> cmpPlacard) {
            this.cmpPlacard = cmpPlacard;
        }
    }
}
