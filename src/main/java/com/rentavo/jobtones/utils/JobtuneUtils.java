/*
 * Answers login and role questions from the static account in JobTunesApplication.UserRelated,
 * plus a network check. Every role query first requires a logged-in employee and then compares the
 * held role names against AuthorEnum order; the three public role checks differ only in the
 * threshold role they pass in.
 */
package com.rentavo.jobtones.utils;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.common.type.AuthorEnum;
import com.rentavo.jobtones.entity.version2.Authority;

import java.util.List;

public class JobtuneUtils {

	/**
	 * 已登录且是某公司的员工
	 */
	public static boolean isEmployeeLoggedIn() {
		return JobTunesApplication.UserRelated.account != null
				&& JobTunesApplication.UserRelated.account.getEmployee() != null;
	}

	public static boolean isLoginAsEmployee() {
		return isEmployeeLoggedIn();
	}

	/**
	 * 公司创建人
	 */
	public static boolean hasCompanySpAuthority() {
		return hasAuthorityAtLeast(AuthorEnum.ROLE_COMPANY_SP);
	}

	/**
	 * 公司管理员或创建人
	 */
	public static boolean hasCompanyAdminAuthority() {
		return hasAuthorityAtLeast(AuthorEnum.COMPANY_ADMIN);
	}

	/**
	 * 人力资源、管理员或创建人
	 */
	public static boolean hasHrAuthority() {
		return hasAuthorityAtLeast(AuthorEnum.COMPANY_HR);
	}

	/**
	 * True when the current employee holds role or one above it (AuthorEnum lists the roles from
	 * the highest down).
	 */
	private static boolean hasAuthorityAtLeast(AuthorEnum role) {
		if (!isEmployeeLoggedIn()) {
			return false;
		}
		List<Authority> authorities = JobTunesApplication.UserRelated.account.getEmployee().getAuthorities();
		if (authorities == null) {
			return false;
		}
		for (Authority authority : authorities) {
			for (AuthorEnum held : AuthorEnum.values()) {
				// The name match is exact and case-sensitive, so an unknown role string matches
				// nothing; e.g. a COMPANY_ADMIN holder passes hasHrAuthority only if COMPANY_ADMIN
				// comes before COMPANY_HR in AuthorEnum.
				if (held.name().equals(authority.getAuthority()) && held.ordinal() <= role.ordinal()) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isNetworkAvailable() {
		return NetUtil.isNetworkAvailable(JobTunesApplication.getInstance());
	}
}
