package com.jy.carkeyuser.common.environment;
