/*
 * Holds one employee's record: identifiers, links to an Account and a Company both as objects and
 * as id strings, contact fields, a KeyValue status, a work time, a punch address, leave figures as
 * strings, and a direct leader and join approver that are themselves Employee objects. compareTo
 * orders by getKey, which turns a null key into "#"; as the code runs, "#" keys sort ahead of all
 * others, "@" keys sort after all others, and any other key falls back to String.compareTo.
 * getStatusName flattens the status to its name and yields null instead of failing when it is
 * missing. An inner Credential type carries the fields of one uploaded entry.
 */
package com.rentavo.jobtones.entity;

import com.rentavo.jobtones.entity.version2.Authority;
import com.rentavo.jobtones.entity.version2.WorkTimeEntity;

import java.util.List;

public class Employee extends BaseEntity implements Comparable<Employee> {
	private static final long serialVersionUID = 9043385939884739894L;
    private String empId;
    private String createDate;
    private String zh;
    private String cmpCode;
    private String id_;
    private AddressEntity punchAddress;
    private String defaultFlg;
    private String department;
    private EnumEntity.KeyValue status;
    private String username;
    /**
     * account and accountId are set independently, as are company and companyId; nothing here
     * keeps an object and its id in step.
     */
    private Account account;
    private Company company;
    private String accountId;
    private String companyId;
    /**
     * Sort key for compareTo; left null it reads as "#" through getKey, so the field and the
     * getter can differ.
     */
    private String key;
    private String id;
    private String name;
    private String empName;
    private String companyMail;
    private String officePhone;
    private String avatar;
    private String post;
    private WorkTimeEntity worktime;

    /**
     * Remaining leave figures are kept as strings exactly as set; no parsing or arithmetic happens
     * here, so a malformed value only surfaces where a caller converts it.
     */
    private String leftSickLeaveHours;
    private String leftHomeLeaveHours;
    private String leftPersonalLeaveHours;
    private String leftFuneralLeaveHours;
    private String leftMaritalLeaveHours;
    private String leftMaternityLeaveHours;
    private String leftPaternityLeaveHours;
    private String leftAnnualLeave;

	/**
	 * Accumulated leave figures, stored the same way as the remaining ones above and not derived
	 * from them.
	 */
	private String addupSickLeaveHours;
	private String addupHomeLeaveHours;
	private String addupPersonalLeaveHours;
	private String addupFuneralLeaveHours;
	private String addupMaritalLeaveHours;
	private String addupMaternityLeaveHours;
	private String addupPaternityLeaveHours;
	private String addupAnnualLeave;
	private String directlyLeaderId;
	/**
	 * The leader is held both as an id and as an Employee object, each with its own setter, so one
	 * can change without the other.
	 */
	private Employee directlyLeader;
	private String joinApprovalStatus;
	/**
	 * The approver object and the approval status string are separate fields; neither setter
	 * touches the other.
	 */
	private Employee joinApproval;

	/**
	 * Returned and stored by reference, so callers share this list with the employee.
	 */
	private List<Authority> authorities;

    // "@" entries sort first and "#" entries last; the rest by key
    public int compareTo(Employee another) {
        // Relies on getKey never returning null, because a null key reads as "#". Equal keys
        // ("@" and "@", "#" and "#") are equal.
        if (getKey().equals(another.getKey())) {
            // Two unset keys both read as "#" and land here as equal, as do any two identical
            // keys.
            return 0;
        }
        // Returns -1 when the other key is "@" or this key is "#": "#" against "B" gives -1, and
        // "B" against "@" gives -1, so "#" and unset keys come first and "@" keys come last in an
        // ascending sort.
        if (another.getKey().equals("@") || getKey().equals("#")) {
            return -1;
        } else if (!another.getKey().equals("#") && !getKey().equals("@")) {
            // Neither side is special, so this is String.compareTo, case-sensitive by UTF-16 code
            // unit: "A" against "B" is negative and "B" sorts before "a".
            return getKey().compareTo(another.getKey());
        } else {
            // Reached when the other key is "#" or this key is "@"; "@" against "B" gives 1, the
            // mirror of the -1 branch above, so swapping the two arguments always flips the sign.
            return 1;
        }
    }

	/**
	 * Leaves every field at its default; key is null, so getKey reports "#".
	 */
	public Employee() {
	}

	/**
	 * Sets only id; id_ and empId stay null.
	 */
	public Employee(String id) {
		this.id = id;
	}

    public Account getAccount() {
    	return this.account;
    }

    public String getAccountId() {
    	return this.accountId;
    }

	public String getAddupAnnualLeave() {
		return addupAnnualLeave;
	}

	public String getAddupFuneralLeaveHours() {
		return addupFuneralLeaveHours;
	}

	public String getAddupHomeLeaveHours() {
		return addupHomeLeaveHours;
	}

	public String getAddupMaritalLeaveHours() {
		return addupMaritalLeaveHours;
	}

	public String getAddupMaternityLeaveHours() {
		return addupMaternityLeaveHours;
	}

	public String getAddupPaternityLeaveHours() {
		return addupPaternityLeaveHours;
	}

	public String getAddupPersonalLeaveHours() {
		return addupPersonalLeaveHours;
	}

	public String getAddupSickLeaveHours() {
		return addupSickLeaveHours;
	}

	public List<Authority> getAuthorities() {
		return authorities;
	}

	public String getAvatar() {
    	return this.avatar;
    }

    public String getCmpCode() {
    	return this.cmpCode;
    }

    public Company getCompany() {
    	return this.company;
    }

    public String getCompanyId() {
    	return this.companyId;
    }

    public String getCompanyMail() {
    	return this.companyMail;
    }

    public String getCreateDate() {
    	return this.createDate;
    }

    public String getDefaultFlg() {
    	return this.defaultFlg;
    }

    public String getDepartment() {
    	return this.department;
    }

	public Employee getDirectlyLeader() {
		return directlyLeader;
	}

	public String getDirectlyLeaderId() {
		return directlyLeaderId;
	}

	public String getEmpId() {
    	return this.empId;
    }

    public String getEmpName() {
    	return this.empName;
    }

    public String getId() {
    	return this.id;
    }

    public String getId_() {
        return this.id_;
    }

	public Employee getJoinApproval() {
		return joinApproval;
	}

	public String getJoinApprovalStatus() {
		return joinApprovalStatus;
	}

	/**
	 * Never returns null: an unset key comes back as "#", which lets compareTo call equals on it
	 * without a null check.
	 */
	public String getKey() {
        return this.key == null ? "#" : this.key;
    }

	public String getLeftAnnualLeave() {
		return leftAnnualLeave;
	}

	public String getLeftFuneralLeaveHours() {
		return leftFuneralLeaveHours;
	}

	public String getLeftHomeLeaveHours() {
		return leftHomeLeaveHours;
	}

	public String getLeftMaritalLeaveHours() {
		return leftMaritalLeaveHours;
	}

	public String getLeftMaternityLeaveHours() {
		return leftMaternityLeaveHours;
	}

	public String getLeftPaternityLeaveHours() {
		return leftPaternityLeaveHours;
	}

	public String getLeftPersonalLeaveHours() {
		return leftPersonalLeaveHours;
	}

	public String getLeftSickLeaveHours() {
		return leftSickLeaveHours;
	}

	public String getName() {
    	return this.name;
    }

    public String getOfficePhone() {
    	return this.officePhone;
    }

    public String getPost() {
    	return this.post;
    }

    public AddressEntity getPunchAddress() {
    	return this.punchAddress;
    }

    public EnumEntity.KeyValue getStatus() {
    	return this.status;
    }

	/**
	 * Null when status is unset or getName throws: the exception, including the
	 * NullPointerException from a missing status, is caught and dropped.
	 */
	public String getStatusName() {
		String statusName = null;
		try {
			statusName = getStatus().getName();
		} catch (Exception e) {
		}
		return statusName;
	}

    public String getUsername() {
    	return this.username;
    }

    /**
     * A single WorkTimeEntity, whereas Company holds a list of them.
     */
    public WorkTimeEntity getWorktime() {
        return this.worktime;
    }

    public String getZh() {
    	return this.zh;
    }

    public void setAccount(Account account) {
    	this.account = account;
    }

    public void setAccountId(String accountId) {
    	this.accountId = accountId;
    }

	public void setAddupAnnualLeave(String addupAnnualLeave) {
		this.addupAnnualLeave = addupAnnualLeave;
	}

	public void setAddupFuneralLeaveHours(String addupFuneralLeaveHours) {
		this.addupFuneralLeaveHours = addupFuneralLeaveHours;
	}

	public void setAddupHomeLeaveHours(String addupHomeLeaveHours) {
		this.addupHomeLeaveHours = addupHomeLeaveHours;
	}

	public void setAddupMaritalLeaveHours(String addupMaritalLeaveHours) {
		this.addupMaritalLeaveHours = addupMaritalLeaveHours;
	}

	public void setAddupMaternityLeaveHours(String addupMaternityLeaveHours) {
		this.addupMaternityLeaveHours = addupMaternityLeaveHours;
	}

	public void setAddupPaternityLeaveHours(String addupPaternityLeaveHours) {
		this.addupPaternityLeaveHours = addupPaternityLeaveHours;
	}

	public void setAddupPersonalLeaveHours(String addupPersonalLeaveHours) {
		this.addupPersonalLeaveHours = addupPersonalLeaveHours;
	}

	public void setAddupSickLeaveHours(String addupSickLeaveHours) {
		this.addupSickLeaveHours = addupSickLeaveHours;
	}

	public void setAuthorities(List<Authority> authorities) {
		this.authorities = authorities;
	}

	public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCmpCode(String cmpCode) {
    	this.cmpCode = cmpCode;
    }

    public void setCompany(Company company) {
    	this.company = company;
    }

    public void setCompanyId(String companyId) {
    	this.companyId = companyId;
    }

    public void setCompanyMail(String companyMail) {
    	this.companyMail = companyMail;
    }

    public void setCreateDate(String createDate) {
    	this.createDate = createDate;
    }

    public void setDefaultFlg(String defaultFlg) {
    	this.defaultFlg = defaultFlg;
    }

    public void setDepartment(String department) {
    	this.department = department;
    }

	public void setDirectlyLeader(Employee directlyLeader) {
		this.directlyLeader = directlyLeader;
	}

	public void setDirectlyLeaderId(String directlyLeaderId) {
		this.directlyLeaderId = directlyLeaderId;
	}

	public void setEmpId(String empId) {
    	this.empId = empId;
    }

    public void setEmpName(String empName) {
    	this.empName = empName;
    }

    public void setId(String id) {
    	this.id = id;
    }

    public void setId_(String id_) {
    	this.id_ = id_;
    }

	public void setJoinApproval(Employee joinApproval) {
		this.joinApproval = joinApproval;
	}

	public void setJoinApprovalStatus(String joinApprovalStatus) {
		this.joinApprovalStatus = joinApprovalStatus;
	}

	public void setKey(String key) {
        this.key = key;
    }

	public void setLeftAnnualLeave(String leftAnnualLeave) {
		this.leftAnnualLeave = leftAnnualLeave;
	}

	public void setLeftFuneralLeaveHours(String leftFuneralLeaveHours) {
		this.leftFuneralLeaveHours = leftFuneralLeaveHours;
	}

	public void setLeftHomeLeaveHours(String leftHomeLeaveHours) {
		this.leftHomeLeaveHours = leftHomeLeaveHours;
	}

	public void setLeftMaritalLeaveHours(String leftMaritalLeaveHours) {
		this.leftMaritalLeaveHours = leftMaritalLeaveHours;
	}

	public void setLeftMaternityLeaveHours(String leftMaternityLeaveHours) {
		this.leftMaternityLeaveHours = leftMaternityLeaveHours;
	}

	public void setLeftPaternityLeaveHours(String leftPaternityLeaveHours) {
		this.leftPaternityLeaveHours = leftPaternityLeaveHours;
	}

	public void setLeftPersonalLeaveHours(String leftPersonalLeaveHours) {
		this.leftPersonalLeaveHours = leftPersonalLeaveHours;
	}

	public void setLeftSickLeaveHours(String leftSickLeaveHours) {
		this.leftSickLeaveHours = leftSickLeaveHours;
	}

	public void setName(String name) {
    	this.name = name;
    }

    public void setOfficePhone(String officePhone) {
    	this.officePhone = officePhone;
    }

    public void setPost(String post) {
    	this.post = post;
    }

    public void setPunchAddress(AddressEntity punchAddress) {
    	this.punchAddress = punchAddress;
    }

    public void setStatus(EnumEntity.KeyValue status) {
    	this.status = status;
    }

    public void setUsername(String username) {
    	this.username = username;
    }

    public void setWorktime(WorkTimeEntity worktime) {
        this.worktime = worktime;
    }

    public void setZh(String zh) {
    	this.zh = zh;
    }

	/**
	 * Non-static inner class, so each instance keeps a hidden reference to an Employee and is
	 * created as employee.new Credential(); it does not extend BaseEntity and is a separate type
	 * from Company.Credential despite the same fields.
	 */
	public class Credential {
	    private String name;
	    private String path;
	    private String bucketName;
	    private EnumEntity.KeyValue type;
	    /**
	     * Primitive int, so an unset size reads 0.
	     */
	    private int size;
	    private String postfix;
	    private String contentType;
	    private String downPath;
	    private String id;
	    private String createId;
	    private String uploadTime;
	    private String id_;

	    /**
	     * Declared with no parameters, yet as an inner class it still receives the enclosing
	     * Employee implicitly.
	     */
	    public Credential() {

	    }
	    public String getBucketName() {
	    	return this.bucketName;
	    }

	    public String getContentType() {
	    	return this.contentType;
	    }

	    public String getCreateId() {
	    	return this.createId;
	    }

	    public String getDownPath() {
	    	return this.downPath;
	    }

	    public String getId() {
	    	return this.id;
	    }

        public String getId_() {
            return this.id_;
        }


	    public String getName() {
	    	return this.name;
	    }

	    public String getPath() {
	    	return this.path;
	    }

	    public String getPostfix() {
	    	return this.postfix;
	    }

	    public int getSize() {
	    	return this.size;
	    }

	    public EnumEntity.KeyValue getType() {
	    	return this.type;
	    }

	    public String getUploadTime() {
	    	return this.uploadTime;
	    }

	    public void setBucketName(String bucketName) {
	    	this.bucketName = bucketName;
	    }

	    public void setContentType(String contentType) {
	    	this.contentType = contentType;
	    }

	    public void setCreateId(String createId) {
	    	this.createId = createId;
	    }

	    public void setDownPath(String downPath) {
	    	this.downPath = downPath;
	    }

	    public void setId(String id) {
	    	this.id = id;
	    }

        public void setId_(String id_) {
            this.id_ = id_;
        }

	    public void setName(String name) {
	    	this.name = name;
	    }

	    public void setPath(String path) {
	    	this.path = path;
	    }

	    public void setPostfix(String postfix) {
	    	this.postfix = postfix;
	    }

	    public void setSize(int size) {
	    	this.size = size;
	    }

	    public void setType(EnumEntity.KeyValue type) {
	    	this.type = type;
	    }

	    public void setUploadTime(String uploadTime) {
	    	this.uploadTime = uploadTime;
	    }
    }

}
